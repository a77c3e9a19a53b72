#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the resources under src/main/res,
so that aapt gives each one the id that the first commit's R.java holds (R.java stays the app's R).
Run it from the project root after adding or removing a resource."""
import os, re, xml.etree.ElementTree as ET

RES = "src/main/res"
R_JAVA = "src/main/java/com/norvirio/parentskeeper/R.java"
OWN = ("public.xml", "ids.xml")

r_ids, cls = {}, None
for line in open(R_JAVA, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        cls = m.group(1)
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and cls != "styleable":
        r_ids[(cls, m.group(1))] = int(m.group(2))

defined, layout_ids = set(), set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        if kind != "values":
            defined.add((kind, name.split(".")[0]))
            if name.endswith(".xml"):
                layout_ids.update(re.findall(r"@\+id/(\w+)", open(path, encoding="utf-8").read()))
            continue
        if name in OWN:
            continue
        for el in ET.parse(path).getroot().iter():
            n = el.get("name")
            if n is None or el.tag in ("enum", "flag"):
                continue
            kind2 = el.get("type") if el.tag == "item" else el.tag
            if el.tag == "declare-styleable" or kind2 is None:
                continue
            if el.tag == "string-array":
                kind2 = "array"
            defined.add((kind2, n))

ids = sorted(n for n in layout_ids if ("id", n) in r_ids)
with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in ids:
        f.write('    <item type="id" name="%s"/>\n' % n)
    f.write("</resources>\n")
    defined.update(("id", n) for n in ids)

missing = []
with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, n in sorted(defined):
        key = (kind, n.replace(".", "_"))
        if key in r_ids:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, n, r_ids[key]))
        else:
            missing.append("%s/%s" % (kind, n))
    f.write("</resources>\n")
if missing:
    print("not in R.java (aapt gives these ids of its own): " + ", ".join(missing))
