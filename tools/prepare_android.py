#!/usr/bin/env python3
"""Build step run by Maven in `initialize` (see pom.xml):
1. copies src/main/java minus the files listed in the exclusion list into target/src-filtered,
   and every stubs/<library>/ folder into target/stubs-src;
2. unpacks each AAR (copied by maven-dependency-plugin into target/aar/<scope>) : classes.jar and
   libs/*.jar into the class folder, res/ (rewritten so that Debian's aapt 10 reads it) and assets/;
3. runs aapt once over the app's and the AARs' resources: R.java and target/resources.ap_;
4. writes a thin R for each library package and each package in tools/r-packages.txt whose nested
   classes extend the app's R classes;
5. builds each stubs/<name>/<name>.c (a native-library stand-in) into target/native/lib<name>.so,
   the tests' java.library.path.
Usage: prepare_android.py EXCLUDED_LIST"""
import glob, os, re, shutil, subprocess, sys, zipfile

APP_PKG = "com.garmin.android.apps.explore"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
T = "target"


def sync_sources(excluded_list):
    excluded = set()
    if os.path.exists(excluded_list):
        excluded = {l.strip() for l in open(excluded_list) if l.strip() and not l.startswith("#")}
    for dst, roots in ((f"{T}/src-filtered", ["src/main/java"]), (f"{T}/stubs-src", sorted(glob.glob("stubs/*/")))):
        shutil.rmtree(dst, ignore_errors=True)
        os.makedirs(dst)
        for root in roots:
            for d, _, files in os.walk(root):
                for f in files:
                    src = os.path.join(d, f)
                    rel = os.path.relpath(src, root)
                    if root == "src/main/java" and rel in excluded:
                        continue
                    if not f.endswith((".kt", ".java")):
                        continue
                    os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
                    shutil.copy(src, os.path.join(dst, rel))


MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)


def dedupe_attrs(m):
    seen = set()

    def keep(a):
        name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
        if name in seen:
            return ""
        seen.add(name)
        return a.group(0)
    return re.sub(r'<attr\s[^>]*?/>', keep, m.group(0))


def rewrite_res(src_res, dst_res):
    macros = {}
    for f in glob.glob(f"{src_res}/values*/*.xml"):
        for name, body in MACRO.findall(open(f, encoding="utf-8").read()):
            macros[name] = body.strip()
    for d, _, files in os.walk(src_res):
        for f in files:
            src = os.path.join(d, f)
            rel = os.path.relpath(src, src_res)
            dst = os.path.join(dst_res, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy(src, dst)
                continue
            s = open(src, encoding="utf-8").read()
            folder = rel.split(os.sep)[0]
            s = MACRO.sub("", s)
            s = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
            if folder.startswith("values"):
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', s)
                s = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", s)
                s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", s)
                s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
                s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe_attrs, s, flags=re.S)
            else:
                s = s.replace('="@id/', '="@+id/')
            open(dst, "w", encoding="utf-8").write(s)


def unpack_aars(scope, classes_dir):
    res_dirs, asset_dirs, packages = [], [], []
    for aar in sorted(glob.glob(f"{T}/aar/{scope}/*.aar")):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
                tmp = f"{T}/aar-tmp.jar"
                open(tmp, "wb").write(z.read(jar))
                with zipfile.ZipFile(tmp) as j:
                    for e in j.namelist():
                        if e.startswith("META-INF/") and not e.startswith("META-INF/services/") and not e.endswith(".kotlin_module"):
                            continue
                        if not e.endswith("/"):
                            j.extract(e, classes_dir)
                os.remove(tmp)
            if scope != "main":
                continue
            if "AndroidManifest.xml" in names:
                m = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode("utf-8", "replace"))
                if m:
                    packages.append(m.group(1))
            if any(n.startswith("res/") and not n.endswith("/") for n in names):
                raw = f"{T}/aar-raw/{name}"
                shutil.rmtree(raw, ignore_errors=True)
                z.extractall(raw, [n for n in names if n.startswith("res/")])
                rewrite_res(f"{raw}/res", f"{T}/aar-res/{name}")
                res_dirs.append(f"{T}/aar-res/{name}")
            if any(n.startswith("assets/") and not n.endswith("/") for n in names):
                z.extractall(f"{T}/aar-assets/{name}", [n for n in names if n.startswith("assets/")])
                asset_dirs.append(f"{T}/aar-assets/{name}/assets")
    return res_dirs, asset_dirs, packages


def run_aapt(res_dirs, asset_dirs, packages):
    gen = f"{T}/generated-sources/aapt"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29",
           "-M", "src/main/AndroidManifest.xml", "--custom-package", APP_PKG, "-I", FRAMEWORK, "-J", gen, "-F", f"{T}/resources.ap_"]
    for d in (["src/main/res"] if os.path.isdir("src/main/res") else []) + res_dirs:
        cmd += ["-S", d]
    for d in (["src/main/assets"] if os.path.isdir("src/main/assets") else []) + asset_dirs:
        cmd += ["-A", d]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    r_path = f"{gen}/{APP_PKG.replace('.', '/')}/R.java"
    src = open(r_path).read()
    src = src.replace("public static final class", "public static class")
    open(r_path, "w").write(src)
    types = re.findall(r"public static class (\w+) \{", src)
    extra = [l.strip() for l in open("tools/r-packages.txt") if l.strip() and not l.startswith("#")]
    for pkg in sorted(set(packages + extra) - {APP_PKG}):
        path = f"{gen}/{pkg.replace('.', '/')}/R.java"
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = "".join(f"    public static class {t} extends {APP_PKG}.R.{t} {{}}\n" for t in types)
        open(path, "w").write(f"package {pkg};\n\npublic final class R {{\n{body}}}\n")


def build_native():
    java_home = os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    os.makedirs(f"{T}/native", exist_ok=True)
    for src in sorted(glob.glob("stubs/*/*.c")):
        name = os.path.splitext(os.path.basename(src))[0]
        subprocess.run(["gcc", "-shared", "-fPIC", "-O2", f"-I{java_home}/include", f"-I{java_home}/include/linux",
                        "-o", f"{T}/native/lib{name}.so", src], check=True)


def main():
    sync_sources(sys.argv[1])
    os.makedirs(f"{T}/classes", exist_ok=True)
    os.makedirs(f"{T}/test-classes", exist_ok=True)
    res_dirs, asset_dirs, packages = unpack_aars("main", f"{T}/classes")
    unpack_aars("test", f"{T}/test-classes")
    run_aapt(res_dirs, asset_dirs, packages)
    build_native()


main()
