#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to <target>/aars: their classes.jar (and libs/*.jar)
contents become the libs module's classes; their res/ goes to <target>/aar-res/<name>/res, made readable by
Debian's aapt v1; <target>/aar-res/packages.txt lists the manifest package of each AAR with resources."""
import io, os, re, shutil, sys, zipfile

target = sys.argv[1]
aars, classes, out = os.path.join(target, 'aars'), os.path.join(target, 'classes'), os.path.join(target, 'aar-res')
shutil.rmtree(out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def extract_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or not name.endswith('.class') or name.startswith('META-INF/'):
                continue
            if re.search(r'(^|/)R(\$[^/]*)?\.class$', name):
                continue  # aapt makes the R classes again
            path = os.path.join(classes, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(jar.read(name))


def fix_res(name, text):
    if '/values' in name:
        text = re.sub(r'<id name=', '<item type="id" name=', text)
        # constraintlayout redefines android: attributes with a format, which aapt v1 rejects
        text = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', text)
    else:
        text = text.replace('"@id/', '"@+id/')
    return text


packages = []
for aar in sorted(os.listdir(aars)):
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        names = z.namelist()
        if 'classes.jar' in names:
            extract_jar(z.read('classes.jar'))
        for n in names:
            if n.startswith('libs/') and n.endswith('.jar'):
                extract_jar(z.read(n))
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res:
            continue
        base = os.path.join(out, aar[:-4])
        for n in res:
            path = os.path.join(base, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(n)
            if n.endswith('.xml'):
                data = fix_res(n, data.decode('utf-8')).encode('utf-8')
            with open(path, 'wb') as f:
                f.write(data)
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
with open(os.path.join(out, 'packages.txt'), 'w') as f:
    f.write(':'.join(packages))
