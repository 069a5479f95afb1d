#!/usr/bin/env bash
# Makes a self-signed certificate for the stand-in server on 127.0.0.1 and a trust store holding it,
# which the JVM that runs the app trusts through -Djavax.net.ssl.trustStore.  usage: cert.sh <dir>
set -euo pipefail
dir=$1
mkdir -p "$dir"
[ -f "$dir/truststore.p12" ] && exit 0
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=127.0.0.1" \
  -addext "subjectAltName=IP:127.0.0.1,DNS:localhost" -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias shop-server -file "$dir/cert.pem" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
