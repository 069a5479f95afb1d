#!/usr/bin/env python3
"""Makes R.java and the resource package (resources.ap_) with Debian's aapt v1.

usage: resources.py <project root> <libs target dir> <app target dir>

aapt v1 insists that `attr` is type 0x01, but the code reads anim ids of type 0x01 by number
(app.config.AnimResources). res/values/public.xml gives anim a free type id for the aapt run; afterwards the
two type ids are swapped in resources.arsc, in every compiled XML file of the package and in R.java."""
import os, re, shutil, struct, subprocess, sys, zipfile

root, libs_target, target = sys.argv[1:4]
res_dirs = [os.path.join(root, 'src/main/res')]
aar_res = os.path.join(libs_target, 'aar-res')
res_dirs += [os.path.join(aar_res, d, 'res') for d in sorted(os.listdir(aar_res)) if os.path.isdir(os.path.join(aar_res, d))]
with open(os.path.join(aar_res, 'packages.txt')) as f:
    packages = f.read().strip()

assets = os.path.join(target, 'assets')
shutil.rmtree(assets, ignore_errors=True)
shutil.copytree(os.path.join(root, 'src/main/assets'), assets)
# cordova.js comes from the npm package cordova-android, fetched once by build/cordova-js.sh
jslib = os.path.join(assets, 'shopcore/jslib')
os.makedirs(jslib, exist_ok=True)
shutil.copy(os.path.join(target, 'cordova-android/package/templates/project/assets/www/cordova.js'), jslib)

gen = os.path.join(target, 'generated-sources/r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-A', assets, '-J', gen,
       '--extra-packages', packages, '-F', apk]
for d in res_dirs:
    cmd += ['-S', d]
subprocess.run(cmd, check=True)

# --- swap the anim type id with 0x01 ---
with zipfile.ZipFile(apk) as z:
    entries = [(i, z.read(i.filename)) for i in z.infolist()]
arsc = bytearray(dict((i.filename, d) for i, d in entries)['resources.arsc'])
u16 = lambda b, o: struct.unpack_from('<H', b, o)[0]
u32 = lambda b, o: struct.unpack_from('<I', b, o)[0]


def type_names(pool):
    count, flags, start = u32(pool, 8), u32(pool, 16), u32(pool, 20)
    names = []
    for i in range(count):
        o = start + u32(pool, u16(pool, 2) + 4 * i)
        if flags & 0x100:  # UTF-8: char length, byte length, bytes
            o += 2 if pool[o] & 0x80 else 1
            n = pool[o] if not pool[o] & 0x80 else ((pool[o] & 0x7f) << 8) | pool[o + 1]
            o += 2 if pool[o] & 0x80 else 1
            names.append(pool[o:o + n].decode('utf-8'))
        else:
            n = u16(pool, o)
            names.append(pool[o + 2:o + 2 + 2 * n].decode('utf-16-le'))
    return names


pkg = u16(arsc, 2)
while u16(arsc, pkg) != 0x0200:
    pkg += u32(arsc, pkg + 4)
type_pool = pkg + u32(arsc, pkg + 268)
names = type_names(arsc[type_pool:type_pool + u32(arsc, type_pool + 4)])
A = names.index('anim') + 1
if A == 1:
    sys.exit(0)


def swap(t):
    return A if t == 1 else 1 if t == A else t


def remap(v):
    if v >> 24 == 0x7f:
        return (v & 0xff00ffff) | (swap((v >> 16) & 0xff) << 16)
    return v


def remap_at(buf, o):
    struct.pack_into('<I', buf, o, remap(u32(buf, o)))


def remap_value(buf, o):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[o + 3] in (1, 2, 7, 8):
        remap_at(buf, o + 4)


# type string pool: swap the two names' offsets, clear the sorted flag
off = type_pool + u16(arsc, type_pool + 2)
a, b = u32(arsc, off + 4 * (A - 1)), u32(arsc, off)
struct.pack_into('<I', arsc, off, a)
struct.pack_into('<I', arsc, off + 4 * (A - 1), b)
struct.pack_into('<I', arsc, type_pool + 16, u32(arsc, type_pool + 16) & ~1)

o, end = pkg + u16(arsc, pkg + 2), pkg + u32(arsc, pkg + 4)
while o < end:
    kind, hsize, size = u16(arsc, o), u16(arsc, o + 2), u32(arsc, o + 4)
    if kind in (0x0201, 0x0202):
        arsc[o + 8] = swap(arsc[o + 8])
    if kind == 0x0201:
        count, start = u32(arsc, o + 12), u32(arsc, o + 16)
        for i in range(count):
            eo = u32(arsc, o + hsize + 4 * i)
            if eo == 0xFFFFFFFF:
                continue
            e = o + start + eo
            esize, flags = u16(arsc, e), u16(arsc, e + 2)
            if flags & 1:
                remap_at(arsc, e + 8)
                for m in range(u32(arsc, e + 12)):
                    mo = e + esize + 12 * m
                    remap_at(arsc, mo)
                    remap_value(arsc, mo + 4)
            else:
                remap_value(arsc, e + esize)
    o += size


def fix_xml(data):
    buf = bytearray(data)
    o = u16(buf, 2)
    while o < len(buf):
        kind, size = u16(buf, o), u32(buf, o + 4)
        if kind == 0x0180:
            for i in range((size - 8) // 4):
                remap_at(buf, o + 8 + 4 * i)
        elif kind == 0x0102:
            ext = o + 16
            start, asize, count = u16(buf, ext + 8), u16(buf, ext + 10), u16(buf, ext + 12)
            for i in range(count):
                remap_value(buf, ext + start + asize * i + 12)
        elif kind == 0x0104:
            remap_value(buf, o + 20)
        o += size
    return bytes(buf)


with zipfile.ZipFile(apk, 'w') as z:
    for info, data in entries:
        if info.filename == 'resources.arsc':
            data = bytes(arsc)
        elif info.filename.endswith('.xml') and data[:4] == b'\x03\x00\x08\x00':
            data = fix_xml(data)
        z.writestr(info, data)

pattern = re.compile(r'0x7f(%02x|01)([0-9a-f]{4})' % A)
for d, _, files in os.walk(gen):
    for n in files:
        p = os.path.join(d, n)
        with open(p) as f:
            text = f.read()
        text = pattern.sub(lambda m: '0x7f%02x%s' % (swap(int(m.group(1), 16)), m.group(2)), text)
        with open(p, 'w') as f:
            f.write(text)
