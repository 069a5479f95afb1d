#!/usr/bin/env bash
# cordova.js for the H5 pages comes from the npm package cordova-android (templates/project/assets/www/cordova.js).
set -euo pipefail
dir="$1/cordova-android"
[ -f "$dir/package/templates/project/assets/www/cordova.js" ] && exit 0
mkdir -p "$dir"
cd "$dir"
tgz=$(npm pack --silent cordova-android@10.1.1)
tar xzf "$tgz" package/templates/project/assets/www/cordova.js
