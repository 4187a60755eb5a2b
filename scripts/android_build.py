#!/usr/bin/env python3
"""The Android steps Maven can't do, run in generate-sources (see README):
1. the compile set: src/main/java less the exclude list, copied to target/java-src;
2. each AAR's classes.jar and libs/*.jar unpacked into target/classes (test scope: target/test-classes);
3. Debian's aapt 1 builds the app's and the AARs' res/ into target/resources.ap_ and the R classes:
   the app's R from aapt, each library package's R with its own R.txt symbols and the app's values.
   The committed androidx/cardview/R.java and com/google/android/gms/maps/R.java are not generated;
   the cardview ids are pinned in the table with a generated values/public.xml.
Usage: android_build.py BASEDIR TARGET FRAMEWORK_RES_APK EXCLUDES
"""
import os, re, shutil, subprocess, sys, zipfile

base, target, framework, excludes = sys.argv[1:5]
COMMITTED_R = {"androidx.cardview", "com.google.android.gms.maps"}
CARDVIEW_R = os.path.join(base, "src/main/java/androidx/cardview/R.java")
FIXED_TYPE_IDS = {"attr": 0x04, "color": 0x06, "dimen": 0x07, "style": 0x12}


def compile_set():
    src, out = os.path.join(base, "src/main/java"), os.path.join(target, "java-src")
    skip = {line.strip() for line in excludes.splitlines() if line.strip()}
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if rel not in skip:
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))


def aars():
    found = []
    for line in open(os.path.join(target, "aars.txt")):
        m = re.match(r"\s+([^:\s]+):([^:]+):aar:([^:]+):(\w+):(/\S+\.aar)", line)
        if m:
            found.append((m.group(2) + "-" + m.group(3), m.group(4), m.group(5)))
    return found


def unpack(name, scope, path):
    classes = os.path.join(target, "test-classes" if scope == "test" else "classes")
    os.makedirs(classes, exist_ok=True)
    res_dir = os.path.join(target, "aars", name)
    with zipfile.ZipFile(path) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                jar_path = os.path.join(target, "aars", name + "-" + os.path.basename(entry))
                os.makedirs(os.path.dirname(jar_path), exist_ok=True)
                with open(jar_path, "wb") as f:
                    f.write(aar.read(entry))
                with zipfile.ZipFile(jar_path) as jar:
                    for member in jar.namelist():
                        if not member.endswith("/") and not member.startswith("META-INF/MANIFEST"):
                            jar.extract(member, classes)
            elif scope != "test" and (entry.startswith("res/") or entry in ("R.txt", "AndroidManifest.xml")):
                aar.extract(entry, res_dir)
    if scope == "test" or not os.path.isdir(os.path.join(res_dir, "res")):
        return None
    package = re.search(r'package="([^"]+)"', open(os.path.join(res_dir, "AndroidManifest.xml")).read()).group(1)
    return package, res_dir


def mend_res(res):
    """aapt 1 rejects <id name=.../> and format= on android: attrs in declare-styleable."""
    for root, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r"<id name=", '<item type="id" name=', text)
            new = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def declared_ids(res_dirs, out):
    """Every id a layout names, declared first so that @id/x may come before @+id/x."""
    ids = set()
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml") and "layout" in os.path.basename(root):
                    ids.update(re.findall(r'"@\+?id/(\w+)"', open(os.path.join(root, name), encoding="utf-8").read()))
    with open(os.path.join(out, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")


def aapt(res_dirs, symbols_dir, ap_, java_dir):
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M",
           os.path.join(base, "src/main/AndroidManifest.xml"), "-I", framework]
    for res in res_dirs:
        cmd += ["-S", res]
    os.makedirs(symbols_dir, exist_ok=True)
    cmd += ["--output-text-symbols", symbols_dir, "-F", ap_]
    os.makedirs(java_dir, exist_ok=True)
    cmd += ["-m", "-J", java_dir]
    subprocess.run(cmd, check=True)
    return read_symbols(os.path.join(symbols_dir, "R.txt"))


def read_symbols(path):
    symbols = {}
    for line in open(path):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        symbols[(rtype, name)] = (kind, value)
    return symbols


def cardview_pins():
    pins, rtype = [], None
    for line in open(CARDVIEW_R):
        m = re.match(r"\s+public static final class (\w+)", line)
        if m:
            rtype = m.group(1)
        m = re.match(r"\s+public static final int (\w+) = (\d+);", line)
        if m and rtype != "styleable":
            name = m.group(1).replace("_", ".") if rtype == "style" else m.group(1)
            pins.append((rtype, name, int(m.group(2))))
    return pins


def public_xml(first, out):
    pins = cardview_pins()
    types = []
    for rtype, _ in first:
        if rtype != "styleable" and rtype not in types:
            types.append(rtype)
    # aapt 1 wants attr first: the type ids below attr's stay empty.
    free = [i for i in range(FIXED_TYPE_IDS["attr"] + 1, 0x40) if i not in FIXED_TYPE_IDS.values()]
    lines = ['  <public type="%s" name="%s" id="0x%08x"/>\n' % p for p in pins]
    for rtype in types:
        if rtype not in FIXED_TYPE_IDS:
            name = min((n for t, n in first if t == rtype), key=lambda n: first[(rtype, n)][1])
            lines.append('  <public type="%s" name="%s" id="0x7f%02x0000"/>\n' % (rtype, name, free.pop(0)))
    with open(os.path.join(out, "values", "public.xml"), "w") as f:
        f.write("<resources>\n" + "".join(lines) + "</resources>\n")
    return pins


def library_r(package, r_txt, app, java_dir):
    fields = {}
    for line in open(r_txt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in app:
            kind, value = app[(parts[1], parts[2])]
            fields.setdefault(parts[1], []).append("    public static %s %s = %s;\n" % (
                kind, parts[2], value.replace("{", "new int[] {") if kind == "int[]" else value))
    body = "".join("  public static final class %s {\n%s  }\n" % (t, "".join(f)) for t, f in sorted(fields.items()))
    path = os.path.join(java_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def main():
    compile_set()
    libraries = [lib for lib in (unpack(*a) for a in aars()) if lib]
    generated = os.path.join(target, "generated-res")
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(os.path.join(generated, "values"))
    app_res = os.path.join(base, "src/main/res")
    for _, res_dir in libraries:
        mend_res(os.path.join(res_dir, "res"))
    res_dirs = [app_res, generated] + [os.path.join(d, "res") for _, d in libraries]
    declared_ids(res_dirs, generated)
    first = aapt(res_dirs, os.path.join(target, "aapt-first"), os.path.join(target, "aapt-first/resources.ap_"),
                 os.path.join(target, "aapt-first"))
    pins = public_xml(first, generated)
    java_dir = os.path.join(target, "generated-sources", "aapt")
    shutil.rmtree(java_dir, ignore_errors=True)
    app = aapt(res_dirs, target, os.path.join(target, "resources.ap_"), java_dir)
    for rtype, name, value in pins:
        got = app[(rtype, name.replace(".", "_"))][1]
        if int(got, 16) != value:
            sys.exit("cardview id %s/%s is %s, not 0x%08x" % (rtype, name, got, value))
    for package, res_dir in libraries:
        if package not in COMMITTED_R and package != "com.fendefen.formation":
            library_r(package, os.path.join(res_dir, "R.txt"), app, java_dir)


main()
