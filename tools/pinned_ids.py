#!/usr/bin/env python3
"""Pins the resource ids of the checked-in R classes for aapt2.

  pinned_ids.py make OUT R.java...      writes aapt2's --stable-ids file from the given R classes
  pinned_ids.py check PINNED EMITTED    fails when aapt2's --emit-ids output differs from a pinned id
                                        (aapt2 silently skips a stable id whose resource is not defined)
"""
import re, sys

PACKAGE = 'com.caltetra.qfq'


def pinned(paths):
    ids = {}
    for path in paths:
        kind = None
        for line in open(path, encoding='utf-8'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
            if m and kind != 'styleable':
                ids['%s:%s/%s' % (PACKAGE, kind, m.group(1))] = int(m.group(2), 0)
    return ids


def read(path):
    ids = {}
    for line in open(path, encoding='utf-8'):
        if '=' in line:
            name, value = line.split('=')
            ids[name.strip()] = int(value, 16)
    return ids


def main(args):
    if args[0] == 'make':
        with open(args[1], 'w') as out:
            for name, value in sorted(pinned(args[2:]).items()):
                out.write('%s = 0x%08x\n' % (name, value))
        return 0
    want, got = read(args[1]), read(args[2])
    wrong = ['%s: pinned 0x%08x, linked %s' % (n, v, hex(got[n]) if n in got else 'undefined')
             for n, v in sorted(want.items()) if got.get(n) != v]
    for line in wrong:
        print(line, file=sys.stderr)
    return 1 if wrong else 0


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
