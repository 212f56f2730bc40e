#!/usr/bin/env python3
# Remakes the stand-in server's binary data from data/catalogue.json: one solid-colour PNG per image
# path the catalogue names, and a tiny real APK (aapt, v1-signed with a throwaway key) per game and
# app version, carrying the package name and version the catalogue gives. Run: python3 make_data.py
import hashlib, json, os, shutil, struct, subprocess, tempfile, zlib
DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
SIZES = {"icon": (256, 256), "shot": (1280, 720), "cat": (400, 300), "dev": (256, 256), "boot": (1280, 720),
         "corner": (64, 64)}

def png(path, w, h):
    rgb = hashlib.md5(path.encode()).digest()[:3]
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    raw = (b"\0" + rgb * w) * h
    out = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b"")
    os.makedirs(os.path.dirname(os.path.join(DATA, path)), exist_ok=True)
    with open(os.path.join(DATA, path), "wb") as f:
        f.write(out)

def apk(path, package, code, name, tmp):
    manifest = os.path.join(tmp, "AndroidManifest.xml")
    with open(manifest, "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s" '
                'android:versionCode="%d" android:versionName="%s"><uses-sdk android:minSdkVersion="14" '
                'android:targetSdkVersion="28"/><application android:label="%s" android:hasCode="false"/>'
                '</manifest>' % (package, code, name[0], name[1]))
    out = os.path.join(DATA, path)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    subprocess.check_call(["aapt", "package", "-f", "-M", manifest, "-I", FRAMEWORK, "-F", out])
    subprocess.check_call(["jarsigner", "-keystore", os.path.join(tmp, "k.jks"), "-storepass", "standin",
                           "-sigalg", "SHA256withRSA", "-digestalg", "SHA-256", out, "standin"], stdout=subprocess.DEVNULL)

cat = json.load(open(os.path.join(DATA, "catalogue.json"), encoding="utf-8"))
for d in ("img", "apk", "app"):
    shutil.rmtree(os.path.join(DATA, d), ignore_errors=True)
for g in cat["games"]:
    for p in [g["icon"]] + g["screenshots"]:
        png(p, *SIZES[p.split("/")[1]])
for c in cat["categories"]:
    png(c["image"], *SIZES["cat"])
for d in cat["devices"]:
    png(d["icon"], *SIZES["dev"])
    png(d["detailImage"], *SIZES["shot"])
for b in cat["bootPictures"]:
    png(b["image"], *SIZES["boot"])
for c in cat["recommend"]["cards"]:
    png(c["back"], 200 * c["w"], 200 * c["h"])
    if c.get("corner"):
        png(c["corner"], *SIZES["corner"])
tmp = tempfile.mkdtemp()
try:
    subprocess.check_call(["keytool", "-genkeypair", "-keystore", os.path.join(tmp, "k.jks"), "-storepass", "standin",
                           "-keypass", "standin", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                           "-validity", "36500", "-dname", "CN=Stand-in"], stderr=subprocess.DEVNULL)
    for g in cat["games"]:
        apk(g["apk"], g["packageName"], g["versionCode"], (g["versionName"], g["name"]), tmp)
    for v in cat["appVersions"]:
        apk(v["apk"], "com.welranix.gamecenter", v["versionCode"], (v["versionName"], "Game Center"), tmp)
finally:
    shutil.rmtree(tmp)
