#!/usr/bin/env python3
"""Build step: unpacks the AARs that Maven copied to target/aars, compiles src/main/res with their
res into one resource package with Debian's aapt, and writes Robolectric's test_config.properties.

The three hand-kept R.java files stay the app's R: a generated public.xml pins every name in them
that has a resource to its R.java value. AAR classes go to target/classes (those of target/test-aars to
target/test-classes), the AARs' R classes to target/generated-sources/aapt.
Usage: androidres.py <basedir>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_FILES = ["pt/pridaria/meteo/R.java", "pt/cytafen/core/ggutils/R.java", "pt/cytafen/core/ggstyles/R.java"]
FILE_TYPES = ("anim", "animator", "color", "drawable", "font", "interpolator", "layout", "menu", "mipmap", "raw", "xml")


def unpack(aar, target):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, "aar", name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    test_only = os.path.basename(os.path.dirname(aar)) == "test-aars"
    classes = os.path.join(target, "test-classes" if test_only else "classes")
    jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
    if name.startswith("library-0.4.3"):  # the sticky-headers library, rewritten to AndroidX by jarjar
        jars[0] = os.path.join(target, "sticky", "classes-androidx.jar")
    for jar in filter(os.path.exists, jars):
        with zipfile.ZipFile(jar) as z:
            z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    res = os.path.join(out, "res")
    if test_only or not os.path.isdir(res):
        return None
    # three things Debian's aapt v1 can't read in newer library res
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        with open(path, encoding="utf-8") as fh:
            text = fh.read()
        fixed = re.sub(r"<id name=", '<item type="id" name=', text)
        fixed = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s*format="[^"]*"', "", m.group(0)), fixed)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            fixed = fixed.replace('"@id/', '"@+id/')
        if fixed != text:
            with open(path, "w", encoding="utf-8") as fh:
                fh.write(fixed)
    with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as fh:
        package = re.search(r'package="([^"]+)"', fh.read()).group(1)
    return res, package


def defined_names(res_dirs):
    """(type, R name) -> resource name, for every resource that the res folders define."""
    names = {}
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            for path in glob.glob(os.path.join(res, folder, "*")):
                text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
                names.update((("id", n), n) for n in re.findall(r'"@\+id/(\w+)"', text))
                if kind in FILE_TYPES:
                    name = os.path.basename(path).split(".")[0]
                    names[(kind, name)] = name
                elif kind == "values":
                    for tag, typ, name in re.findall(r'<(\w+(?:-array)?)\s+(?:type="(\w+)"\s+)?name="([^"]+)"', text):
                        kind_of = typ or {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                        names[(kind_of, name.replace(".", "_"))] = name
    return names


def public_xml(src, names, out):
    pinned = {}
    for rfile in R_FILES:
        kind = None
        for line in open(os.path.join(src, rfile), encoding="utf-8"):
            m = re.search(r"class (\w+) \{", line)
            if m:
                kind = m.group(1)
            m = re.search(r"public static int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and kind not in ("attr", "styleable") and (kind, m.group(1)) in names:
                pinned[(kind, names[(kind, m.group(1))])] = int(m.group(2), 0)
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as fh:
        fh.write("<resources>\n")
        for (kind, name), value in sorted(pinned.items()):
            fh.write(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
            if kind == "id":  # aapt wants a pinned id defined in values too
                fh.write(f'  <item type="id" name="{name}"/>\n')
        fh.write("</resources>\n")


def main(base):
    target = os.path.join(base, "target")
    app_res = os.path.join(base, "src", "main", "res")
    libs = [unpack(aar, target) for aar in sorted(glob.glob(os.path.join(target, "*aars", "*.aar")))]
    libs = [lib for lib in libs if lib]
    gen_res = os.path.join(target, "public-res")
    public_xml(os.path.join(base, "src", "main", "java"),
               defined_names([app_res] + [res for res, _ in libs]), os.path.join(gen_res, "values"))
    gen = os.path.join(target, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-I", FRAMEWORK,
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-S", app_res, "-S", gen_res]
    for res, _ in libs:
        cmd += ["-S", res]
    cmd += ["--extra-packages", ":".join(sorted({p for _, p in libs})), "-J", gen, "-F", os.path.join(target, "app.ap_")]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(gen, "pt", "pridaria", "meteo", "R.java"))
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as fh:
        fh.write(f"android_merged_manifest={base}/src/main/AndroidManifest.xml\n"
                 f"android_resource_apk={target}/app.ap_\nandroid_custom_package=pt.pridaria.meteo\n")


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]))
