"""Rewrites an AAR's res/values*/*.xml into the form that Debian's aapt (v1) reads:
<id name="x"/> becomes <item type="id" name="x"/>, an attr that a declare-styleable names twice stays once,
an android: attr takes no format of its own, and a layout's @id/x that no file declares becomes @+id/x."""
import glob, re, sys

def fix(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\s+name="([^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)

for path in glob.glob(sys.argv[1] + '/values*/*.xml'):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = fix(text)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)

for path in glob.glob(sys.argv[1] + '/*/*.xml'):
    if '/values' in path:
        continue
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = text.replace('"@id/', '"@+id/')
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)
