#!/usr/bin/env python3
"""Unpacks the AARs that res.xml copied, makes R and the resource APK with aapt2, and lays out the sources that are
in the build. Run from the repository root (res.xml does it in process-resources)."""
import os, re, shutil, subprocess, sys, zipfile

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_AARS = ("monitor-", "espresso-idling-resource-")


def fix_values(text):
    # aapt 1 knows no <id> element and no format on android: attrs; a repeated attr in one styleable is dropped.
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)

    def styleable(m):
        seen, out = set(), []
        for part in re.split(r"(?=<attr\b)", m.group(0)):
            am = re.match(r"<attr\b[^>]*?\bname=\"([^\"]+)\"", part)
            if am:
                if am.group(1) in seen:
                    part = re.sub(r"^<attr\b[^>]*?(/>|>.*?</attr>)", "", part, flags=re.S)
                elif am.group(1).startswith("android:"):
                    part = re.sub(r"^(<attr\b[^>]*?)\s+format=\"[^\"]*\"", r"\1", part)
                seen.add(am.group(1))
            out.append(part)
        return "".join(out)

    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, text, flags=re.S)


def unpack_aars():
    libs, res_dirs = [], []
    merged = {False: zipfile.ZipFile(f"{T}/aar/all-aars.jar", "w"), True: zipfile.ZipFile(f"{T}/aar/test-aars.jar", "w")}
    names = {False: set(), True: set()}
    for aar in sorted(os.listdir(f"{T}/aars")):
        if not aar.endswith(".aar"):
            continue
        d = f"{T}/aar/{aar[:-4]}"
        with zipfile.ZipFile(f"{T}/aars/{aar}") as z:
            z.extractall(d)
        test = aar.startswith(TEST_AARS)
        jars = [f"{d}/classes.jar"] + [f"{d}/libs/{j}" for j in sorted(os.listdir(f"{d}/libs"))] if os.path.isdir(f"{d}/libs") else [f"{d}/classes.jar"]
        for j in jars:
            if not os.path.exists(j):
                continue
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if n not in names[test] and not n.endswith("/") and (not n.startswith("META-INF/") or n.endswith(".kotlin_module")):
                        names[test].add(n)
                        merged[test].writestr(n, z.read(n))
        if test:
            continue
        pkg = re.search(r'package="([^"]+)"', open(f"{d}/AndroidManifest.xml", encoding="utf-8").read()).group(1)
        if os.path.isdir(f"{d}/res") and os.listdir(f"{d}/res"):
            for root, _, files in os.walk(f"{d}/res"):
                for f in files:
                    p = os.path.join(root, f)
                    if not f.endswith(".xml"):
                        continue
                    s = open(p, encoding="utf-8").read()
                    kind = os.path.basename(root)
                    if kind.startswith("values"):
                        s = fix_values(s)
                    elif kind.startswith("layout"):
                        s = s.replace('"@id/', '"@+id/')
                    open(p, "w", encoding="utf-8").write(s)
            res_dirs.append(f"{d}/res")
            libs.append(pkg)
    for z in merged.values():
        z.close()
    return libs, res_dirs


def lay_out_sources():
    excluded = set()
    for line in open("build/excluded-sources.txt", encoding="utf-8"):
        line = line.strip()
        if line and not line.startswith("#"):
            excluded.add(line)
    src = "src/main/java"
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel in excluded or not f.endswith((".kt", ".java")):
                continue
            dst = os.path.join(f"{T}/src-main", rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.link(os.path.join(root, f), dst)


def main():
    for d in (f"{T}/classes", f"{T}/test-classes", f"{T}/aar", f"{T}/flat", f"{T}/src-main", f"{T}/generated-sources/r", f"{T}/test-config"):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    libs, res_dirs = unpack_aars()
    lay_out_sources()
    own = [l.strip() for l in open("build/r-packages.txt") if l.strip() and not l.startswith("#")]
    # aapt2 (Debian's aapt package): aapt 1 wants attr as the first type, and the R.java files under src/main/java fix
    # anim at type 1 (build/stable-ids.txt keeps their ids).
    overlays = []
    for i, r in enumerate(["src/main/res"] + res_dirs):
        z = f"{T}/flat/{i:02d}.zip"
        if subprocess.run(["aapt2", "compile", "--dir", r, "-o", z]).returncode:
            sys.exit(1)
        overlays += ["-R", z] if i else []
    cmd = ["aapt2", "link", "-o", f"{T}/res.apk", "-I", FRAMEWORK, "--manifest", "src/main/AndroidManifest.xml",
           "--java", f"{T}/generated-sources/r", "--extra-packages", ":".join(sorted(set(libs + own))),
           "--auto-add-overlay", "--stable-ids", "build/stable-ids.txt"] + overlays + [f"{T}/flat/00.zip"]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    if subprocess.run(cmd).returncode:
        sys.exit(1)
    # The debug build's constants, as the app's build generates them beside R: the fields that the jx code reads
    # (its BaseApplication finds them by the package name); the keys are left empty.
    with open(f"{T}/generated-sources/r/com/lorvavik/jx/BuildConfig.java", "w") as f:
        f.write("package com.lorvavik.jx;\n\npublic final class BuildConfig {\n"
                "  public static final boolean DEBUG = true;\n"
                "  public static final String APPLICATION_ID = \"com.lorvavik.jx\";\n"
                "  public static final String BUILD_TYPE = \"debug\";\n"
                "  public static final boolean OPEN_LOG = true;\n"
                "  public static final String EASE_APPKEY = \"\";\n"
                "  public static final String EASE_IMNUMBER = \"\";\n}\n")
    # The product's native upload channel chooser (src/main/cpp), built for this machine so the JVM can load it.
    os.makedirs(f"{T}/native", exist_ok=True)
    jdk = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    if subprocess.run(["gcc", "-shared", "-fPIC", "-O2", f"-I{jdk}/include", f"-I{jdk}/include/linux", "-o",
                       f"{T}/native/libsmartstorage.so", "src/main/cpp/smartstorage.c"]).returncode:
        sys.exit(1)
    base = os.getcwd()
    os.makedirs(f"{T}/test-config/com/android/tools")
    with open(f"{T}/test-config/com/android/tools/test_config.properties", "w") as f:
        f.write(f"android_merged_manifest={base}/src/main/AndroidManifest.xml\n"
                f"android_merged_assets={base}/src/main/assets\n"
                f"android_resource_apk={base}/{T}/res.apk\n"
                "android_custom_package=com.lorvavik.jx\n")


if __name__ == "__main__":
    main()
