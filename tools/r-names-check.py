#!/usr/bin/env python3
"""Lists the R names that src/main/java reads (R.<type>.<name>, `import ...R.<type> as X` aliases and
the app.res id holders) but that the aapt run did not make (target/generated-sources/aapt). Run after
`python3 tools/prepare_android.py tools/excluded-sources.txt`. Prints one `type name  (first reader)`
a line and exits 1 if any is missing."""
import os, re, sys

TYPES = "string|id|drawable|layout|dimen|color|integer|style|menu|bool|array|styleable|plurals|attr|xml|anim|" \
        "navigation|transition|font|raw|mipmap|animator|interpolator|fraction|ResourceIds"
REF = re.compile(r"(?<![\w$])((?:[A-Za-z_]\w*\.)*)R\.(" + TYPES + r")\.(\w+)")
HOLDERS = {"StringIds": "string", "IdRes": "id", "LayoutRes": "layout", "DrawableIds": "drawable",
           "DialogDefaults": "style", "DimenIds": "dimen", "MenuIds": "menu"}

src = open("target/generated-sources/aapt/com/garmin/android/apps/explore/R.java").read()
made = {m.group(1): set(re.findall(r"int(?:\[\])? (\w+)", m.group(2)))
        for m in re.finditer(r"public static class (\w+) \{(.*?)\n    \}", src, re.S)}
missing = {}
for d, _, files in os.walk("src/main/java"):
    for f in files:
        if not f.endswith((".kt", ".java")):
            continue
        path = os.path.join(d, f)
        s = open(path, encoding="utf-8", errors="replace").read()
        found = [(m.group(1), m.group(2), m.group(3)) for m in REF.finditer(s)]
        aliases = {m.group(3) or m.group(2): m.group(2) for m in re.finditer(
            r"^import\s+((?:[\w.]*\.)?)R\.(\w+)(?:\s+as\s+(\w+))?", s, re.M) if m.group(1) != "android."}
        aliases.update({m.group(2): HOLDERS[m.group(2)] for m in re.finditer(
            r"^import\s+(app\.res|res)\.(\w+)\s*;?$", s, re.M) if m.group(2) in HOLDERS})
        for alias, typ in aliases.items():
            found += [("", typ, m.group(1)) for m in re.finditer(r"(?<![\w.$])" + alias + r"\.(\w+)", s)]
        for qual, typ, name in found:
            typ = "id" if typ == "ResourceIds" else typ
            if qual != "android." and name != "class" and name not in made.get(typ, ()):
                missing.setdefault((typ, name), os.path.relpath(path, "src/main/java"))
for (typ, name), user in sorted(missing.items()):
    print(f"{typ} {name}  ({user})")
print(f"{len(missing)} R names read but not made", file=sys.stderr)
sys.exit(1 if missing else 0)
