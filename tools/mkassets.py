#!/usr/bin/env python3
"""Writes every asset under src/main/assets: the game's tables, maps, animations, text lists and
placeholder art (formats: shared notes/data.md; the readers in the code win). Python 3 standard
library; Debian's sox makes the silent OGG files (kept when present, as each run would differ).
Run: python3 tools/mkassets.py"""
import os, struct, zlib, subprocess, tempfile

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')


def put(name, data):
    p = os.path.join(ROOT, name)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'wb') as f:
        f.write(data.encode('utf-8') if isinstance(data, str) else data)


def u16(*v):
    return struct.pack('>%dH' % len(v), *v)


# ---------------------------------------------------------------- tables (GD.CreateList)
def table(name, rows):
    """u16 rows, u16 cols, then rows x cols u16, big-endian."""
    cols = max(len(r) for r in rows)
    put(name, u16(len(rows), cols) + b''.join(u16(*(list(r) + [0] * (cols - len(r)))) for r in rows))


def rows(n, cols):
    return [[0] * cols for _ in range(n)]


# ---------------------------------------------------------------- PNG placeholders
FONT = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+-<> ',
                '25755 65656 34443 65556 74647 74644 34553 55755 72227 11152 55655 44447 57755 65555 25552 '
                '65644 25563 65655 34216 72222 55557 55552 55775 55255 55222 71247 75557 26227 61247 61216 '
                '55711 74616 34757 71122 75757 75716 02720 00700 12421 42124 00000'.split()))


def colour(i):
    return ((i * 97 + 90) % 200 + 40, (i * 57 + 150) % 200 + 40, (i * 173 + 30) % 200 + 40)


def dim(c, f=0.6):
    return tuple(int(v * f) for v in c)


def png(name, w, h, base, regions=(), word=None):
    """One `base` colour; each region (x, y, w, h[, word[, colour]]) filled in its own colour; words
    in black, only on what the player taps (buttons); other art is plain."""
    pal, px = [base, (0, 0, 0)], bytearray(w * h)

    def fill(x, y, rw, rh, c):
        for yy in range(max(y, 0), min(y + rh, h)):
            px[yy * w + max(x, 0):yy * w + min(x + rw, w)] = bytes([c]) * (min(x + rw, w) - max(x, 0))

    def text(x, y, rw, rh, s):
        s = s.upper()
        k = max(1, min((rw - 2) // (4 * len(s)), (rh - 2) // 6))
        x0, y0 = x + (rw - (4 * len(s) - 1) * k) // 2, y + (rh - 5 * k) // 2
        for n, ch in enumerate(s):
            for r, bits in enumerate(FONT[ch]):
                for c in range(3):
                    if int(bits) & (4 >> c):
                        fill(x0 + (4 * n + c) * k, y0 + r * k, k, k, 1)

    for i, (x, y, rw, rh, *wd) in enumerate(regions):
        pal.append(wd[1] if len(wd) > 1 else colour(len(pal)))
        fill(x, y, rw, rh, len(pal) - 1)
        if wd and wd[0]:
            text(x, y, rw, rh, wd[0])
    if word:
        text(0, 0, w, h, word)
    raw = b''.join(b'\0' + px[y * w:(y + 1) * w] for y in range(h))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    put(name, b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 3, 0, 0, 0))
        + chunk(b'PLTE', b''.join(bytes(c) for c in pal)) + chunk(b'IDAT', zlib.compress(raw, 9))
        + chunk(b'IEND', b''))


# ---------------------------------------------------------------- .anu animations (GAnim.LoadAnimData)
def anu(name, images, actions):
    """images: per image a list of clips (x, y, w, h). actions: lists of frames (delay, items);
    item ('c', img, clip, x, y) image clip | ('r', x, y, w, h) collision rect | ('e'|'o', x, y, w, h)
    ellipse / round rect | ('l', x, y, x2, y2) line."""
    first = [sum(len(c) for c in images[:i]) for i in range(len(images))]
    pools = {'e': [], 'l': [], 'o': [], 'r': []}
    flags = {'e': 1, 'l': 5, 'o': 11, 'r': 15}
    atab, ftab, utab, f = b'', b'', b'', 0
    for act in actions:
        atab += struct.pack('>hh', f, f + len(act) - 1)
        for delay, items in act:
            ftab += struct.pack('>hbhh', f, delay, 0, 0)
            f += 1
            utab += struct.pack('>h', len(items))
            for it in items:
                if it[0] == 'c':
                    utab += struct.pack('>hhhb', first[it[1]] + it[2], it[3], it[4], it[1] << 3)
                else:
                    pools[it[0]].append(it[3:])
                    utab += struct.pack('>hhhb', len(pools[it[0]]) - 1, it[1], it[2], flags[it[0]])
    n = sum(len(a) for a in actions)
    entries = (len(utab) - 2 * n) // 7
    assert sum(len(c) for c in images) <= 128
    d = struct.pack('>hH', 0, 0) + struct.pack('>B', len(actions)) + atab
    d += struct.pack('>h', n) + ftab + struct.pack('>hh', 4 * entries, n) + utab
    d += struct.pack('>hb', sum(len(c) for c in images), len(images))
    for clips in images:
        d += struct.pack('>h', len(clips)) + b''.join(struct.pack('>hhhh', *c) for c in clips)
    d += struct.pack('>h', len(pools['e'])) + b''.join(struct.pack('>hhhhi', w, h, 0, 360, 0) for w, h in pools['e'])
    d += struct.pack('>h', len(pools['l'])) + b''.join(struct.pack('>hhi', x, y, 0) for x, y in pools['l'])
    d += struct.pack('>h', 0)
    d += struct.pack('>h', len(pools['o'])) + b''.join(struct.pack('>hhhhi', w, h, 8, 8, 0) for w, h in pools['o'])
    d += struct.pack('>h', len(pools['r'])) + b''.join(struct.pack('>hh', w, h) for w, h in pools['r'])
    put(name, d)


# ---------------------------------------------------------------- res/ui.anu: the 49 UI screens
# Each screen: rect index -> (x, y, w, h[, word]) in screen pixels (854x480, top left); None = a
# spare zero rect. A rect with a word (even '') is also drawn as a button clip from ui1.flt.
# GTCUI turns rect j of screen k into ShowArea[j] (hit-tested by PointScreen, first match wins,
# so rects never overlap). Panels are drawn behind, with no rect.
BACK = (720, 420, 120, 50, 'BACK')


def btn(x, y, word, w=120, h=50):
    return (x, y, w, h, word)


def hero(words):
    """Hero info layout of screens 1, 2, 3 and 44 (42 rects)."""
    r = [None] * 42
    r[0], r[1], r[2], r[13] = (440, 5, 150, 28), (10, 290, 420, 48), (10, 5, 420, 28), (10, 40, 120, 160)
    for i in range(8):
        r[5 + i] = (140 + i % 4 * 56, 40 + i // 4 * 56, 52, 52, '')
    for i in range(3):
        r[14 + i] = (10, 210 + i * 25, 190, 22)
    for i in range(7):
        r[17 + i] = (370, 40 + i * 24, 80, 22)
        r[30 + i] = (460 + i % 2 * 190, 170 + i // 2 * 26, 180, 22)
    for i in range(4):
        r[25 + i] = (460 + i * 92, 40, 86, 95, '')
    r[29], r[37], r[38] = (460, 140, 80, 24), (10, 342, 420, 75), (460, 280, 380, 110)
    for i, k in enumerate((3, 24, 39, 40, 41)):
        r[k] = (10 + i * 120, 425, 110, 50)
    r[4] = BACK
    for k, wd in words.items():
        r[k] = r[k][:4] + (wd,)
    return r


def menu(n):
    """Script choice menus 30..33: two options a row at the bottom (GTCScript.Draw)."""
    th = ((n + 1) // 2 + 1) * 60 + 35
    return [(40 + k % 2 * 407, 480 - th + 35 + k // 2 * 60, 380, 50, '') for k in range(n)]


def npcdlg(words):
    return [btn(27 + i * 162, 400, w, 150, 60) if w else None for i, w in enumerate(words)]


def items_grid(give):
    return [(10, 10, 150, 30), None, None if give else btn(590, 420, 'GOLD'), btn(590, 420, 'GIVE') if give else None,
            BACK, (10, 60, 560, 336), (590, 60, 250, 300)]


def list_screen(n, extra):
    """Screens with the PopS list (129x320) at rect 5 and info lines from rect 6."""
    r = [None] * n
    r[4], r[5] = BACK, (20, 60, 129, 320)
    for k, v in extra.items():
        r[k] = v
    return r


UI = {
    0: [(20, 10, 300, 30), (20, 60, 560, 336), (600, 60, 230, 40), btn(600, 120, 'CLR', 110), btn(600, 190, '<', 110),
        (720, 190, 110, 50), btn(600, 260, '>', 110), btn(600, 330, 'OK', 110)],
    1: hero({3: 'LV', 24: 'GOLD', 39: 'SKILL', 40: 'ITEM', 41: 'ARMY'}),
    2: hero({3: 'LV', 24: 'GOLD', 39: 'SKILL', 40: 'ITEM', 41: 'FIRE'}),
    3: hero({}),
    4: [(20, 10, 300, 30)] + [(20 + i % 5 * 165, 60 + i // 5 * 190, 70, 70, '') for i in range(10)]
       + [(20 + i % 5 * 165, 140 + i // 5 * 190, 150, 28) for i in range(10)],
    5: [(20, 10, 300, 28), None, None, None, BACK, (340, 10, 80, 28)]
       + [(20 + i % 5 * 100, 50 + i // 5 * 110, 90, 100, '') for i in range(10)]
       + [(20, 280, 300, 28), (20, 315, 480, 100), (540, 50, 117, 200)],
    6: [(20, 10, 300, 28)] + [(20 + i % 4 * 110, 50 + i // 4 * 140, 70, 70, '') for i in range(8)]
       + [(20 + i % 4 * 110, 125 + i // 4 * 140, 70, 24) for i in range(8)] + [(480, 50, 350, 60), BACK],
    7: [(80, 330, 10, 10), (80, 100, 10, 10), (230, 330, 10, 10), (500, 330, 10, 10), (500, 100, 10, 10),
        (650, 330, 10, 10), (240, 20, 80, 24), (660, 20, 80, 24), btn(250, 420, 'FIGHT'), btn(366, 60, 'AUTO')],  # AUTO under the tutorial finger (426,85)
    8: items_grid(False),
    9: [BACK, btn(590, 420, 'USE'), (20, 60, 224, 336), (270, 60, 300, 300)],
    10: [BACK, (450, 40, 380, 300), (20, 40, 192, 192)] + [(20 + i * 100, 260, 88, 95, '') for i in range(4)],
    11: [BACK, btn(590, 420, 'EQUIP'), (10, 60, 224, 336), (250, 60, 280, 300), (550, 60, 280, 300)],
    12: list_screen(10, {6: (180, 60, 300, 28), 7: (180, 100, 400, 150), 8: (180, 270, 200, 28), 9: (180, 310, 200, 28)}),
    13: [(20, 10, 300, 40), None, (20, 60, 100, 60, ''), None, BACK, (150, 60, 330, 340), (500, 60, 330, 340),
         btn(590, 420, 'QUIT')],
    14: [btn(327, 300, 'START', 200, 60), btn(327, 380, 'ACHM', 200, 60)],
    15: [btn(734, 10, 'BACK', 110)],
    16: [BACK, (100, 60, 300, 30), (454, 60, 300, 30), (100, 100, 300, 200), (454, 100, 300, 200),
         btn(20, 420, 'DEL')],
    17: [BACK] + [btn(27 + j % 5 * 162, 150 + j // 5 * 90, w, 150, 60) for j, w in
                  enumerate('PARTY ITEM MISS MAP POLIT DIPLO SYS WEAP MEDIC SAVE'.split())],
    18: npcdlg(['TALK', 'INFO', 'FIGHT', None, 'HIRE']),
    19: npcdlg(['TALK', 'INFO', 'DUEL', None, 'HIRE']),
    20: [btn(227, 300, 'YES', 150, 55), btn(477, 300, 'NO', 150, 55), None, (177, 150, 500, 130)],
    21: [btn(352, 300, 'OK', 150, 55), None, (177, 150, 500, 130)],
    22: [(250, 100 + i * 35, 300, 28) for i in range(4)] + [None, (250, 250, 330, 66), btn(352, 380, 'OK', 150, 55)],
    24: npcdlg(['TALK', 'INFO', 'DUEL', 'JOIN', 'HIRE']),
    25: npcdlg(['TALK', 'INFO', 'FIGHT', 'GIFT', 'WED']),
    26: [(227, 120, 400, 30), (377, 170, 100, 30), btn(227, 230, '-', 90, 55), btn(327, 230, '+', 90, 55),
         btn(527, 230, 'OK', 100, 55), btn(427, 230, 'MAX', 90, 55)],
    27: [(20, 150, 400, 270), (600, 20, 200, 30), (600, 60, 200, 30), None, BACK, (20, 20, 560, 112), btn(590, 420, 'BUY')],
    28: [(60 + i % 6 * 80, 40 + i // 6 * 80, 64, 64, '') for i in range(24)]
        + [btn(600, 150, 'GO', 120, 55), BACK, (600, 60, 200, 30), btn(600, 230, 'FLASH', 120, 55)],
    29: [(273, 80 + i * 50, 307, 30) for i in range(5)] + [(380, 20, 100, 30), (177, 340, 500, 100)],
    30: menu(2), 31: menu(3), 32: menu(4), 33: menu(8),
    34: items_grid(True),
    35: [btn(27 + i * 135, 400, w, 125, 60) for i, w in enumerate('ENTER INFO ATTACK SPLIT RUMOR BREAK'.split())],
    36: [BACK] + [(300, 40 + i * 38, 250, 28) for i in range(9)],
    37: list_screen(20, dict([(6 + i, (180, 60 + i * 36, 250, 28)) for i in range(8)]
                            + [(15 + i, btn(460, 60 + i * 60, w, 120, 45)) for i, w in enumerate('MIL COM TECH DEF ORDER'.split())]
                            + [(14, btn(460, 360, 'GOV', 120, 45))])),
    38: [btn(20, 420, 'FREE'), (100, 130, 10, 10), btn(150, 420, 'FREE'), btn(280, 420, 'HIRE'), btn(410, 420, 'KILL'),
         (520, 60, 200, 28), (520, 95, 250, 28), (520, 320, 48, 48)],
    39: list_screen(13, dict([(6 + i, (180, 60 + i * 36, 250, 28)) for i in range(5)]
                            + [(11, btn(460, 420, 'PEACE')), (12, btn(590, 420, 'ALLY'))])),
    40: [BACK] + [(23 + i % 4 * 208, 25 + i // 4 * 90, 180, 60) for i in range(15)] + [(20, 380, 600, 28)],
    41: [BACK, (20, 60, 129, 320), btn(590, 420, 'OK'), (180, 10, 400, 28), (260, 130, 10, 10)]
        + [(640, 60 + i * 34, 180, 28) for i in range(4)],
    42: [BACK] + [btn(100 + i * 230, 300, w, 180, 60) for i, w in enumerate(('PACK1', 'PACK5', 'PACK10'))],
    43: [(20, 10, 200, 28), BACK, (60, 80, 70, 70, '')] + [(200 + i * 120, 80, 70, 70, '') for i in range(3)]
        + [(200 + i * 120, 160, 70, 28) for i in range(3)] + [(20, 250, 200, 28)],
    44: hero({39: 'ROLL', 40: 'NAME', 41: 'START'}),
    45: [BACK, (20, 60, 129, 320), (180, 10, 300, 28), (180, 60, 192, 192), (400, 60, 420, 110), (180, 280, 48, 48),
         (300, 280, 48, 48), (240, 280, 50, 24), (240, 305, 50, 24), (360, 280, 50, 24), (360, 305, 50, 24),
         btn(590, 420, 'MAKE')],
    46: [BACK, (20, 60, 129, 320), (180, 10, 300, 28), (180, 60, 192, 192), (400, 60, 420, 60)]
        + [(180 + i * 120, 280, 56, 56, '') for i in range(3)] + [(180 + i * 120, 345, 110, 24) for i in range(3)]
        + [btn(590, 420, 'MAKE')],
    47: [(177, 150, 500, 150), btn(352, 320, 'OK', 150, 55)],
    48: [BACK] + [btn(40 + j % 5 * 160, 60 + j // 5 * 90, str(n), 140, 60) for j, n in
                  enumerate([10] * 5 + [60] * 5 + [140] * 5)] + [btn(40, 330, 'LOCK', 140, 60), btn(200, 330, 'MATS', 140, 60)],
}
UI[23] = UI[22]
PANELS = {20: (157, 130, 540, 260), 21: (157, 130, 540, 260), 22: (157, 90, 540, 260), 23: (157, 90, 540, 260),
          26: (157, 80, 540, 260), 47: (157, 130, 540, 260)}
# Fixed regions the code cuts from ui1.flt / ui2.flt (GTCGame, GTMSenceWarA); the ui.anu clips go
# into ui1.flt above y 860 and below y 1024.
UI1_FIXED = [(583, 873, 129, 40), (583, 913, 129, 40), (583, 953, 129, 40), (727, 870, 88, 95), (827, 869, 80, 80, 'SHOP')]
UI2_FIXED = [(0, 0, 262, 32), (262, 0, 262, 32), (0, 43, 73, 81, 'ALL'), (73, 43, 73, 81, 'O3'),
             (146, 43, 73, 81, 'O2'), (219, 43, 73, 81, 'O1'), (292, 35, 268, 88), (608, 398, 80, 80, 'SK'),
             (688, 463, 117, 40), (688, 503, 117, 40), (634, 630, 194, 61), (828, 630, 194, 61),
             (811, 462, 80, 80, 'SHOP2'), (808, 732, 80, 95, 'UP'), (808, 827, 80, 95, 'DN'), (690, 940, 95, 80, 'LF'),
             (786, 940, 95, 80, 'RT'), (886, 927, 71, 71, 'OK'), (693, 766, 94, 120, 'ROLE'), (463, 826, 219, 198),
             (360, 899, 89, 125), (87, 781, 89, 35), (494, 777, 185, 35)]


def make_ui():
    def clips_of(k):
        out = [(PANELS[k][:2], (*PANELS[k][2:], None))] if k in PANELS else []
        return out + [(r[:2], r[2:5]) for r in UI[k] if r and len(r) > 4]
    keys, x, y, sh = {}, 0, 0, 0
    for w, h, word in sorted({c for k in range(49) for _, c in clips_of(k)}, key=lambda c: (-c[1], -c[0], str(c[2]))):
        if x + w > 1024:                  # shelf packing into ui1.flt around its fixed regions
            x, y, sh = 0, y + sh, 0
        if y < 1024 < y + h + 164:
            x, y, sh = 0, 1024, 0
        keys[(w, h, word)] = (x, y, w, h, word)
        x, sh = x + w, max(sh, h)
    clips, index = list(keys.values()), {c: i for i, c in enumerate(keys)}
    frames = []
    for k in range(49):
        items = [('c', 0, index[c], p[0] - 427, p[1] - 240) for p, c in clips_of(k)]
        for r in UI[k]:
            items.append(('r', r[0] - 427, r[1] - 240, r[2], r[3]) if r else ('r', -427, -240, 0, 0))
        frames.append([(1, items)])
    png('res/ui1.flt', 1024, max(1024, y + sh), (70, 60, 50), clips + UI1_FIXED)
    png('res/ui2.flt', 1024, 1024, (50, 60, 70), UI2_FIXED)
    anu('res/ui.anu', [[c[:4] for c in clips]], frames)


# ---------------------------------------------------------------- the world: tables
# NPC ids (NpcDef rows): 1 script trigger, 4 herb, 5 ore, 6 fishing, 7 healer, 8 chest, 9 random
# chest, 12 teleporter, 13 innkeeper, 14 smith, 15 chemist, 17 black market, 19 player, 20 recruiter,
# 30 special, 36..64 soldier units, 65..70 monsters, 71 wall, 72 tower, 80..129 heroes.
NPCS, CITIES, SCENES = 130, range(2, 50), 80
TYPE = {1: 9, 4: 7, 5: 7, 6: 7, 7: 6, 8: 10, 9: 10, 12: 9, 19: 3, 30: 3, 71: 5, 72: 5}
# per-kind art: (XD anim, head image, body image, face) -- man/XD<a>.anu, man/hd<h>, man/bd<b>, res/<f>.flt
ART = {'folk': (1, 1, 1, 1), 'shop': (1, 2, 2, 2), 'soldier': (1, 3, 3, 3), 'hero': (1, 4, 4, 4),
       'lady': (1, 5, 5, 5), 'role': (1, 6, 6, 6), 'herb': (2, 7, 0, 7), 'ore': (2, 8, 0, 7), 'fish': (2, 9, 0, 7),
       'heal': (2, 10, 0, 7), 'box': (2, 11, 0, 7), 'wall': (2, 12, 0, 7)}
KIND = {4: 'herb', 5: 'ore', 6: 'fish', 7: 'heal', 8: 'box', 9: 'box', 13: 'shop', 14: 'shop', 15: 'shop', 17: 'shop',
        19: 'role', 20: 'shop', 30: 'hero', 71: 'wall', 72: 'wall'}
LADIES = (90, 91, 112)


def kind(i):
    if i in KIND:
        return KIND[i]
    if 36 <= i < 71:
        return 'soldier'
    if i >= 80:
        return 'lady' if i in LADIES else 'hero'
    return 'folk'


def npcdef():
    t = rows(NPCS, 34)
    for i in range(1, NPCS):
        k, r = kind(i), t[i]
        r[1] = TYPE.get(i, 3 if k in ('hero', 'lady') else 1)    # soldiers 1 (they fight); 5 is static (wall, tower)
        r[11], r[13], r[14], r[23] = ART[k]
        r[12], r[28], r[18], r[25] = 1, 1, 1, 1 + i % 5
        r[19:23] = [40, 40, 40, 40]
        r[24] = 20
        if k == 'soldier':
            r[16] = 49 + i % 3             # weapons 49..51 (51 is a bow: archers use man/SZD2.anu)
            r[15] = 56 if i % 3 == 1 else 0
            r[12] = 2 if i % 3 == 2 else 1
            r[24] = 10 + i % 5
        if k in ('hero', 'lady') or i == 19:
            r[2] = (i - 80) // 10 + 1 if 80 <= i < 110 else 0
            r[5:8] = [(33, 34, 35, 42, 43, 60)[i % 6], 30, 56]   # favourite weapon, armour, mount
            r[8], r[9], r[18] = i % 60 + 1, 100, 5
            r[19:23] = [50 + i % 30, 50 + i % 20, 50 + i % 25, 40 + i % 30]
            r[24], r[29], r[30], r[31:34] = 60, 1 if i < 110 else 0, 1, [36, 37, 38]
        if i in LADIES:
            r[0] = 9
    for i in range(65, 71):                # monsters: power 20 (hostile); as type 3 they chase the role and revive;
        t[i][1], t[i][2], t[i][12], t[i][24] = 3, 20, 1, 255   # beaten, none can be recruited (J44)
    t[19][2], t[19][18] = 1, 1            # the player starts in power 1 at level 1
    t[99][0] = 8                           # a kind-8 hero (script 10)
    t[111][2] = 20                         # a hostile hero (power 20, PowerDef[20][6]) in city 5
    t[113][24] = t[100][24] = 0            # hired for 900 at relation 0: free hero 113, city 4's governor (110 needs 60)
    return t


def powerdef():
    t = rows(22, 20)
    for p in range(1, 22):
        t[p][0] = p
    for p, cap in ((1, 2), (2, 3), (3, 4)):
        t[p][1], t[p][4], t[p][19] = cap, 1, 1
    t[20][6] = 10                          # power 20 is hostile to the player
    return t


def city_pos(c):
    return 10 + (c - 2) % 8 * 24, 6 + (c - 2) // 8 * 9


def sencedef():
    t = rows(SCENES, 30)
    for s in range(SCENES):
        r = t[s]
        r[0], r[1], r[13] = s, 3, 1 + s % 14
        r[7:11] = [30, 30, 45, 30]
        r[11], r[12], r[23] = 1, 50, 36
        if s in CITIES:
            r[1], r[2] = 1, {2: 1, 3: 2, 4: 3}.get(s, 0)
        if s > 1:                          # place on the world map: a city's or the field's gate, else the town's
            r[5], r[6] = city_pos(s) if s in CITIES else FIELD_GATE if s == FIELD else WORLD_GATE
    t[1][1] = 99
    t[79][2] = 1                           # the start town belongs to power 1: recruiting works there
    t[6][11] = 0                           # city 6 may not be attacked yet ("时机未到")
    t[3][17] = 2                           # city 3 (power 2) borders city 2 (power 1): power 2 may attack it
    return t


def skilldef():
    t = rows(51, 17)
    for s in range(1, 51):
        r = t[s]
        r[0], r[1], r[3], r[5], r[6] = s, 1 if s % 10 in (1, 2, 3) else 0, 20, 21 + s % 21, 5
        r[2] = 1 + (s - 1) % 4                # attribute 1..4 that GTMSkill.AttribIsOk checks
        r[7], r[9], r[11], r[12], r[14] = 14, 10, 50, 10, (s - 1) % 10 // 3
        if s % 10 != 1:
            r[15], r[16] = s - 1, 1
    return t


def itemdef():
    t = rows(133, 35)

    def it(i, typ, price, maxq=1, stack=0, eff=(0, 0), war=0, shop=0, **kw):
        r = t[i]
        r[0], r[1], r[2], r[4], r[5], r[7], r[12], r[22] = i, typ, shop, maxq, price, 10, war, stack
        r[14], r[15] = eff
        for k, v in kw.items():
            r[int(k[1:])] = v
    for i in range(1, 8):
        it(i, 11, 20, stack=1, shop=1)                     # materials
    for i in (8, 9, 10, 11, 12, 15):
        it(i, 13, 30, stack=1, shop=1)                     # herbs
    for i in (13, 14, 16, 17, 18, 19):
        it(i, 21, 40, stack=1, eff=(1, 50), shop=1)         # fish: food
    it(20, 29, 5, stack=1, shop=1)                         # bait
    it(21, 29, 10, stack=1, shop=1)                        # key
    it(22, 29, 50, shop=1, c6=20)                          # herb hoe
    it(23, 29, 50, shop=1, c6=20)                          # pick
    it(24, 29, 5, stack=1, shop=1)                         # arrows
    for tier, ids in enumerate((range(25, 30), range(105, 110), range(110, 115), range(115, 120))):
        for n, i in enumerate(ids):
            it(i, 15, 100 * (tier + 1), stack=1, shop=1, eff=((5, 6, 9, 26, 27)[n], 5 * (tier + 1)))
    it(30, 32, 100, 3, eff=(2, 10))                        # default armour
    for i in range(31, 49):                                 # loot / shop equipment
        typ = (31, 32, 33, 34, 37, 36, 41, 42, 43)[i % 9]
        it(i, typ, 200 + i * 10, 5, eff=(2 if typ < 40 else 1, 10 + i), war=i % 20 if typ == 37 else i % 50,
           c10=1 + i % 7, c11=2, c18=8)
    t[42][20], t[42][21] = 5, 5                             # a sword the smith sells that needs level 5
    for n, i in enumerate(range(49, 54)):                   # class weapons, recipes known (weapon making)
        it(i, (41, 42, 43, 41, 42)[n], 300, 5, eff=(1, 30), war=i - 48, shop=1, c10=1 + n, c11=3, c18=9, c29=1)
    it(54, 44, 150, 3, eff=(2, 10), war=6)
    it(55, 44, 150, 3, eff=(2, 10), war=7, shop=1)          # off-hand
    it(56, 37, 300, 3, eff=(3, 10), war=1, shop=1)          # default mount
    it(57, 21, 30, stack=1, eff=(1, 100))
    for i in list(range(58, 71)) + list(range(90, 105)):
        typ = (41, 42, 43, 44, 31, 32, 33, 34, 36, 37)[i % 10]
        it(i, typ, 250 + i * 5, 5, eff=(1 if typ < 44 else 2, 15), war=i % 20 if typ == 37 else i % 50, shop=1)
    for i in range(71, 76):
        it(i, 22, 1000, stack=1, eff=(17 + i % 3, 1000), shop=1)   # black market goods
    for i in range(76, 90):
        it(i, 50 + i % 10, 0, stack=1, shop=1)              # quest items
    for n, i in enumerate(range(120, 130)):                 # pill recipes: 3 herbs each; the chemist sells them
        eff = (1, 3, 5, 6, 8, 9, 14, 14, 2, 4)[n]           # life, mana, 4 lasting bonuses +5 (not the checked attributes), talent +1
        it(i, 23, 80, stack=1, eff=(eff, 20 if eff < 5 else 5 if eff < 10 else 1), c10=(8, 9, 10, 11, 12)[n % 5],
           c18=(9, 10, 11, 12, 15)[n % 5], c19=(10, 11, 12, 15, 8)[n % 5])
    for i in range(130, 133):
        it(i, 21, 60, stack=1, eff=(2, 50))
    return t


# ---------------------------------------------------------------- the world: maps and NPC instances
def size(s):
    return (4, 4) if s == 0 else (200, 70) if s == 1 else (20, 14)


def sen(s):
    """16-byte header ([1] tileset, [3] W, [4] H), then H x W bytes of ground tile | blocked << 5,
    then layers 1..3. A blocked wall rings each map; ground tile 1 grass, 2 town floor, 4 wall."""
    w, h = size(s)
    ground = 1 if s == 1 else 2
    m = bytearray()
    for y in range(h):
        for x in range(w):
            edge = x in (0, w - 1) or y in (0, h - 1)
            m.append(4 | 1 << 5 if edge else ground)
    put('sence/%d.sen' % s, bytes([0, 1 if s == 1 else 0 if s in CITIES else 2, 0, w, h]) + bytes(11) + m + bytes(3 * w * h))


WORLD_GATE, TOWN_GATE = (100, 66), (18, 7)
FIELD, FIELD_GATE = 50, (110, 66)      # the field beside the town, where the monsters roam (script 18 brings them)
MONSTERS = [(65, 8, 4), (66, 12, 4), (67, 16, 4), (68, 8, 10), (69, 12, 10), (70, 16, 10)]
HOME_DOOR, SELLER = (8, 12), 404       # the door of home (scene 64); BuyIsDone takes Man[404], the licence seller, away
# start town (scene 79): the NPC for every job. (id, x, y, c7 script/mode, c8, c9, c10)
TOWN = [(13, 3, 2), (14, 5, 2), (15, 7, 2), (17, 9, 2), (20, 11, 2), (7, 13, 2), (2, 15, 2, 0, 3), (3, 17, 2, 13, 3),
        (4, 3, 10), (5, 5, 10), (6, 7, 10), (8, 9, 10, 0, 1, 3, 2), (9, 11, 10), (1, 13, 10, 12),
        (110, 15, 10, 0, 3), (112, 17, 10, 0, 3), (19, 12, 6), (10, 7, 6), (18, 15, 6)]


def npcs():
    t = rows(NPCS, 20)
    for i in range(1, NPCS):
        t[i][:5] = [i, 1, 1, 0, i]                         # off stage by default
        t[i][5], t[i][8] = 1, 3
    for i, x, y, *c in TOWN:
        t[i][1:4] = [x, y, 79]
        t[i][7:7 + len(c)] = c
    for i in range(80, 110):                                # power p's heroes in its capital p+1
        n = i % 10
        t[i][1:4] = [3 + n % 5 * 3, 3 + n // 5 * 4, (i - 80) // 10 + 2]
    for i in range(111, NPCS):
        if i != 112:
            t[i][1:4] = [10, 6, i - 106]                    # free heroes: one in each of cities 5..
    for i, *_ in MONSTERS:
        t[i][8] = 0                                         # monsters walk at random
    t.append([len(t), 3, 10, 2, 20, 1] + [0] * 14)          # a recruiter in city 2 too: a city offers its own kinds
    tele = [(*TOWN_GATE, 79, 1, *WORLD_GATE[:1], WORLD_GATE[1] - 1), (*WORLD_GATE, 1, 79, TOWN_GATE[0] - 1, TOWN_GATE[1]),
            (*HOME_DOOR, 64, 79, 10, 7)]
    for s, (x, y) in [(c, city_pos(c)) for c in CITIES] + [(FIELD, FIELD_GATE)]:
        tele += [(x, y, 1, s, 2, 7), (1, 7, s, 1, x, y + 1)]
    for x, y, s, dest, dx, dy in tele:
        t.append([len(t), x, y, s, 12, 1, 0, 0, dest, dx, dy] + [0] * 9)
    while len(t) < SELLER:                                  # spare sids up to the seller's: hidden, off stage
        t.append([len(t), 1, 1, 0, 1] + [0] * 15)
    t.append([SELLER, 3, 6, 79, 11, 1, 0, 16, 3] + [0] * 11)   # he sells the full version (script 16)
    return t


def scriptdef():
    t = rows(110, 17)
    for i in range(110):
        t[i][0], t[i][2] = i, 7                             # trigger 7: run only when called
    t[11][2], t[11][3] = 0, 72                              # scene 72 on entry: go to the start town
    t[14][2], t[14][3] = 2, 10                              # talking to NPC sid 10 (start town)
    t[15][2], t[15][3] = 3, 1923                            # on a date: year 192, month 3
    t[40][2], t[40][3] = 2, 81                              # talking to hero sid 81 (city 2)
    t[17][2], t[17][3] = 2, 18                              # talking to NPC sid 18 (start town)
    t[18][2], t[18][3] = 0, FIELD                           # entering the field: the monsters come out
    return t


# script id -> (rows of [op, c1..c5, text], dialogue lines); 8888 = the role, 9999 = the event NPC
SCRIPTS = {
    1: ([[4, 0, 0, 0, 0, 0, 1], [1]], ['', '闲聊1', '闲聊2', '闲聊3']),
    3: ([[4, 0, 0, 0, 0, 0, 1], [4, 0, 0, 0, 0, 0, 2], [4, 0, 0, 0, 0, 0, 3], [1]], ['', '传闻1', '传闻2', '传闻3']),
    4: ([[5, 8888, 1], [3, 9999, 0, 0, 0, 0, 1], [1]], ['', '休息好了']),
    10: ([[4, 0, 0, 0, 0, 0, 1], [1]], ['', '对话1', '对话2', '对话3']),
    # the prologue: a caption, formation 2 learned (FormationList), then the start town
    11: ([[2, 30, 0, 0, 0, 0, 1], [8, 0, 11, 2, 0, 1], [15, 79, 12, 6, 1]], ['', '序章']),
    12: ([[29, 8888, 1, 5], [2, 30, 0, 0, 0, 0, 1], [1, 2]], ['', '成为君主']),
    # mission 1: accept it (runs again) or, once it is done (state 3), take the reward and end
    13: ([[24, 1, 1, 0, 3, 4], [3, 9999, 0, 0, 0, 0, 1], [17, 1], [1], [3, 9999, 0, 0, 0, 0, 2], [17, 0, 1], [1, 2]],
         ['', '任务1', '任务完成']),
    # a choice: buy (money check, pay, item, jump to the end) or decline; ends so that it runs again
    14: ([[3, 9999, 0, 0, 0, 0, 1], [10, 2, 0, 0, 0, 0, 2], [0, 4, 0, 0, 0, 0, 3], [0, 8, 0, 0, 0, 0, 4],
          [24, 6, 0, 2, 100, 8], [8, 8888, 7, 0, 2, 100], [14, 0, 1, 21, 1], [12, 9], [3, 9999, 0, 0, 0, 0, 5], [1]],
         ['', '钥匙一把，一百金。', '买吗？', '买', '不买', '下次再来吧']),
    # on a date, once: caption, the camera pans and comes back, NPC 10 moves, 5 soldiers join, an hour passes
    15: ([[2, 30, 0, 0, 0, 0, 1], [18, 1, 0, 3, 2, 0], [18, 1, 0, 0, 0, 1], [6, 10, 79, 7, 8, 0], [19, 1, 0, 36, 5],
          [9, 0, 1], [1, 2]], ['', '春耕开始']),
    # asks to buy the full version: end code 17 (J57); runs again
    16: ([[3, 9999, 0, 0, 0, 0, 1], [1, 0, 0, 17]], ['', '购买正版']),
    # the hermit: effects, main line, menus of 5, 4 and 3 options, conditions on NPC, role, city and items,
    # a donation through the variables (money checked, fame raised; asked again after each gift), renaming him;
    # ends so that it runs again
    17: ([[13, 1, 1], [30, 0, 0, 0, 0, 0, 1], [20, 0, 21, 1, 50, 4], [3, 9999, 0, 0, 0, 0, 2],
          [10, 5, 0, 0, 0, 0, 3], [0, 10, 0, 0, 0, 0, 4], [0, 33, 0, 0, 0, 0, 5], [0, 38, 0, 0, 0, 0, 6],
          [0, 43, 0, 0, 0, 0, 7], [0, 50, 0, 0, 0, 0, 8], [21, 8888, 38, 1, 500, 31], [10, 4, 0, 0, 0, 0, 9],
          [0, 16, 0, 0, 0, 0, 10], [0, 18, 0, 0, 0, 0, 11], [0, 20, 0, 0, 0, 0, 12], [0, 50, 0, 0, 0, 0, 13],
          [32, 100, 2], [12, 21], [32, 300, 2], [12, 21],
          [32, 500, 2], [31, 8888, 7, 0, 6], [34, 0, 6, 2, 2, 29], [35, 8888, 7, 0, 2, 2],
          [31, 8888, 2, 38, 1], [33, 1, 1, 2, 1], [35, 8888, 2, 38, 0, 1], [3, 9999, 0, 0, 0, 0, 14],
          [12, 11], [3, 9999, 0, 0, 0, 0, 15], [12, 50], [3, 9999, 0, 0, 0, 0, 16],
          [12, 50], [22, 2, 10, 1, 5, 36], [3, 9999, 0, 0, 0, 0, 17], [12, 50],
          [3, 9999, 0, 0, 0, 0, 18], [12, 50], [23, 0, 21, 1, 0, 41], [3, 9999, 0, 0, 0, 0, 19],
          [12, 50], [3, 9999, 0, 0, 0, 0, 20], [12, 50], [10, 3, 0, 0, 0, 0, 21],
          [0, 47, 0, 0, 0, 0, 22], [0, 49, 0, 0, 0, 0, 23], [0, 50, 0, 0, 0, 0, 24], [36, 2, 18, 0, 0, 0, 22],
          [12, 50], [36, 2, 18, 0, 0, 0, 23], [1]],
         ['', '拜访隐士', '何事？', '请教何事', '捐献扬名', '问城池', '问钥匙', '赐名', '告辞', '捐多少？', '一百', '三百',
          '五百', '不捐', '名望渐长', '金钱不足', '名满天下', '城防薄弱', '城防坚固', '你无钥匙', '你有钥匙', '赐何名？',
          '隐士', '贤者', '算了']),
    # once: the monsters take their places in the field (till then, none is known to the hero finder)
    18: ([[6, i, FIELD, x, y, 0] for i, x, y in MONSTERS] + [[1, 2]], ['']),
    # a series duel against the event NPC: end code 10; runs again
    40: ([[3, 9999, 0, 0, 0, 0, 1], [1, 0, 0, 10, 8888, 9999]], ['', '连斗']),
    108: ([[2, 40, 0, 0, 0, 0, 1], [1]], ['', '数据异常']),
    109: ([[2, 80, 1, 0, 1, 0, 1], [1, 0, 2]], ['', '结局']),
}
for _i in range(6, 10):
    SCRIPTS[_i] = ([[4, 0, 0, 0, 0, 0, 1], [17, _i], [1]], ['', '任务对话1', '任务对话2', '任务对话3'])


def missdef():
    t = rows(10, 14)
    for i in range(10):
        t[i][0] = i
    t[1][1:14] = [3, 0, 0, 0, 5, 1, 1, 0, 100, 100, 57, 1, 10]   # mission 1: reach the world map
    for i, typ in ((6, 0), (7, 1), (8, 1), (9, 5)):               # share missions: active, repeatable
        t[i][3:6] = [1, 1, typ]
    return t


# ---------------------------------------------------------------- text lists (UTF-8, one entry a line)
NAMES = {'folk': '百姓', 'shop': '商人', 'soldier': '士兵', 'hero': '武将', 'lady': '女将', 'role': '主角', 'herb': '药草',
         'ore': '矿石', 'fish': '鱼塘', 'heal': '医者', 'box': '宝箱', 'wall': '城墙'}


def lines(name, items):
    put(name, '\n'.join(items) + '\n')


def texts():
    n = lambda word, k, start=0: [word + str(i) for i in range(start, k)]
    lines('db/item', [''] + n('物品', 133, 1))
    lines('db/itemnote', [''] + n('说明', 133, 1))
    lines('db/npc', [''] + [NAMES[kind(i)] + str(i) for i in range(1, NPCS)])
    lines('db/npchistory', [''] + n('生平', NPCS, 1))
    lines('db/skill', [''] + n('技能', 51, 1))
    lines('db/skillnote', [''] + n('技能说明', 51, 1))
    lines('db/sence', ['', '世界'] + [('城市' if s in CITIES else '场景') + str(s) for s in range(2, SCENES)])
    lines('db/spec', ['无'] + n('特长', 66, 1))
    lines('db/specnote', [''] + n('特长说明', 66, 1))
    lines('db/power', ['无'] + n('势力', 22, 1))
    lines('db/miss', [''] + n('任务', 10, 1))
    lines('db/missnote', [''] + n('任务说明', 10, 1))
    lines('db/fmt', ['未学'] + n('阵型', 11, 1))
    lines('db/fmtnote', [''] + n('阵型说明', 11, 1))
    lines('db/tip', n('提示', 5))
    lines('sys/he.pp', ['帮助'])
    lines('sys/ab.pp', ['关于'])
    put('sys/wd.pp', ''.join(chr(0x4e00 + i) for i in range(360)))
    for sid, (spt, dlg) in SCRIPTS.items():
        table('script/%d.spt' % sid, [r + [0] * (7 - len(r)) for r in spt])
        lines('script/%d.dlg' % sid, dlg)


# ---------------------------------------------------------------- art and animations
def person(d, dy=0):
    """Image 0 head (32x32, clip 0), image 1 body (160x40, clips 0..3 = up/down/left/right)."""
    return [('c', 1, d, -20, -40 + dy), ('c', 0, 0, -16, -64 + dy)]


def art():
    # GG's own sheets (calvitec.sdk.GG)
    png('res/gg/utils.png', 512, 416, (60, 70, 90), [
        (196, 62, 166, 24), (319, 300, 20, 20), (339, 300, 20, 20), (319, 320, 20, 20), (339, 320, 20, 20),
        (362, 300, 40, 40), (396, 256, 34, 10), (433, 253, 78, 16), (85, 61, 83, 49), (0, 63, 81, 45),
        (368, 380, 71, 36), (0, 304, 307, 30), (5, 281, 299, 21), (313, 300, 3, 34), (470, 273, 42, 18),
        (470, 292, 42, 18), (470, 311, 42, 18), (397, 167, 8, 8)] + [(398, y, 6, 6) for y in (176, 183, 190, 199, 206, 213, 220)]
        + [(x, 282, 13, 13) for x in (306, 320, 334, 348, 362, 372)] + [
        (169, 84, 26, 24), (428, 273, 38, 66), (444, 86, 66, 66), (0, 21, 4, 32), (4, 21, 4, 32), (8, 21, 4, 32),
        (1, 0, 5, 5), (7, 0, 8, 8), (0, 9, 11, 11)])
    png('res/gg/dlgbg.png', 854, 128, (50, 60, 80))
    png('res/gg/black.png', 8, 8, (0, 0, 0))
    png('res/gg/white.png', 8, 8, (255, 255, 255))
    png('res/gg/camon.png', 64, 40, (90, 200, 90), word='CAM')
    png('res/gg/camoff.png', 64, 40, (200, 90, 90), word='OFF')
    # title stage (GTCGame.Init1)
    png('res/sp.png', 8, 8, (20, 20, 20))
    png('res/cp.png', 854, 480, (30, 30, 40))
    png('res/title.png', 854, 480, (40, 60, 40))
    # map.flt: world map, achievement cells (GTCGame writes each name on them), FIND button, power flags
    png('res/map.flt', 1024, 1024, (40, 40, 40), [(0, 0, 1000, 750), (0, 754, 208, 90), (0, 845, 208, 90),
                                                  (0, 954, 194, 61, 'FIND')] + [(230 + 20 * p, 760, 20, 30) for p in range(22)])
    # skill icons are the faces of the war skill buttons (numbered); skillM, the cooling or unlearned state, is grey
    for name, base, c in (('skill', (80, 80, 160), None), ('skillM', (60, 60, 60), (150, 150, 150))):
        png('res/%s.flt' % name, 500, 250, base, [(i % 10 * 50 + 2, i // 10 * 50 + 2, 46, 46, str(i + 1), c or colour(i + 2))
                                                  for i in range(50)])
    png('res/zx.flt', 256, 192, (70, 90, 70), [(i % 4 * 64 + 2, i // 4 * 64 + 2, 60, 60) for i in range(11)])
    png('res/army.flt', 512, 128, (90, 70, 70), [(i % 8 * 64 + 2, i // 8 * 64 + 2, 60, 60) for i in range(16)])
    png('res/fig.flt', 64, 64, (230, 200, 60), word='TAP')
    anu('res/fig.anu', [[(0, 0, 64, 64)]], [[(4, [('c', 0, 0, -32, -32)]), (4, [('c', 0, 0, -32, -24)])]])
    for i in range(6):
        png('res/ik%d.flt' % i, 56, 56, colour(i + 20))
    for i in range(1, 5):
        png('res/ord%d.flt' % i, 300, 60, colour(i + 30))
    for i in range(1, 16):
        png('res/eff%d.flt' % i, 300, 80, colour(i + 40))
        png('res/sk%d.flt' % i, 300, 80, colour(i + 60))
    # save-slot stage (Init2)
    png('res/sf.flt', 400, 100, (200, 60, 60))
    png('res/blood.flt', 64, 64, (150, 20, 20))
    png('res/light.flt', 512, 512, (250, 240, 180))
    png('res/ck.flt', 854, 480, (90, 80, 70))
    png('res/cy.flt', 854, 480, (70, 100, 70))
    png('res/shop1.flt', 854, 480, (100, 70, 40))
    png('res/shop2.flt', 854, 480, (40, 70, 100))
    # new game: tiles, people, faces, item icons, effects
    for k in range(5):
        png('sence/img%d.flt' % k, 576, 1008, colour(k + 80),
            [((t - 1) % 12 * 48, (t - 1) // 12 * 48, 48, 48) for t in range(1, 9)])
    # kinds 1..6: folk, shop, soldier, hero, lady, role; bodies up/down/left/right in shades of one colour
    for k in range(1, 7):
        png('man/hd%d.flt' % k, 32, 32, colour(k + 100))
        png('man/bd%d.flt' % k, 160, 40, colour(k + 110), [(i * 40, 0, 40, 40, None, dim(colour(k + 110), 1 - i * .15)) for i in range(4)])
        png('res/%d.flt' % k, 100, 128, colour(k + 120))
    png('res/7.flt', 100, 128, colour(127))
    for k in range(7, 13):   # herb, ore, fish, heal, box, wall: clip 0 as is, clip 1 (used) darker
        png('man/hd%d.flt' % k, 96, 48, colour(k + 100), [(48, 0, 48, 48, None, dim(colour(k + 100)))])
    walk = [[(2, person(d)), (3, person(d, -3))] for d in range(4)]   # 4 ticks: one 48-px cell
    anu('man/XD1.anu', [[(0, 0, 32, 32)], [(i * 40, 0, 40, 40) for i in range(4)]],
        [[(10, person(d))] for d in range(4)] + walk)
    anu('man/XD2.anu', [[(0, 0, 48, 48), (48, 0, 48, 48)]], [[(10, [('c', 0, c, -24, -36)])] for c in (0, 1)])
    for i in range(1, 133):
        png('res/itm%d.flt' % i, 48, 48, colour(i + 140))
    for name, base in (('gy', (200, 200, 80)), ('gy2', (80, 200, 200)), ('gy3', (200, 80, 200))):
        png('man/%s.flt' % name, 256, 64, base, [(i * 64, 0, 64, 64, None, dim(base, 1 - i * .15)) for i in range(4)])
    fx = lambda img, c: [(2, [('c', img, c, -32, -32), ('r', -32, -32, 64, 64)]), (2, [('c', img, c, -32, -40), ('r', -32, -40, 64, 64)])]
    anu('man/EffAttack.anu', [[(i * 64, 0, 64, 64) for i in range(4)]] * 2, [fx(a % 2, a % 4) for a in range(15)])
    anu('man/EffNpcWar.anu', [[(i * 64, 0, 64, 64) for i in range(4)]], [fx(0, a % 4) for a in range(7)])


def war_actions(body, hit):
    """15 actions (war states 0..14, GTCGame.Act): rect 0 body, rect 1 attack on hitting frames,
    rect 2 defence; `hit` adds a line for ranged attacks. Dying (4) has no body: no more hits."""
    b = ('r', -24, -64, 48, 64)
    stay = lambda *delays: [(d, body + [b]) for d in delays]
    strike = [(2, body + [b]), (2, body + [b, ('r', 10, -54, 56, 40)] + hit), (2, body + [b])]
    acts = [stay(6), stay(2, 2), stay(3, 3), stay(3, 3), [(4, body)] * 3, strike, stay(3, 3),
            [(3, body + [b, ('r', 0, 0, 1, 1), ('r', -30, -70, 60, 70)])] * 2, stay(4), stay(3, 3), stay(3, 3), stay(3, 3)]
    return acts + [strike, strike, strike]


def war_art():
    png('res/wbg.flt', 570, 100, (90, 110, 70))
    png('res/sky.flt', 285, 60, (120, 160, 220))
    png('res/evt1.flt', 854, 480, (60, 40, 60))
    png('man/hd0.flt', 32, 32, colour(100))
    png('man/wbd1.flt', 64, 64, colour(170))
    for i in range(20):
        png('man/hr%d.flt' % i, 64, 48, colour(i + 180))
    for i in range(50):
        png('man/wq%d.flt' % i, 48, 16, colour(i + 200))
    for i in range(36, 73):
        png('man/ws%d.flt' % i, 48, 64, colour(i + 250))
    ws = [('c', 0, 0, -24, -64)]
    anu('man/SZD1.anu', [[(0, 0, 48, 64)]], war_actions(ws, []))
    anu('man/SZD2.anu', [[(0, 0, 48, 64)]], war_actions(ws, [('l', 10, -40, 200, -40)]))
    for qj in range(6):
        parts = [('c', 3, 0, -32, -40), ('c', 1, 0, -32, -80), ('c', 0, 0, -16, -100), ('c', 4, 0, 8, -50)]
        if qj in (2, 3):
            parts.append(('c', 5, 0, -40, -50))
        images = [[(0, 0, 32, 32)], [(0, 0, 64, 64)], [], [(0, 0, 64, 48)], [(0, 0, 48, 16)]] + [[(0, 0, 48, 16)]] * (qj in (2, 3))
        anu('man/HZD1%d.anu' % qj, images, war_actions(parts, [('l', 10, -40, 200, -40)] if qj == 5 else []))


def sounds():
    tmp = os.path.join(tempfile.mkdtemp(), 's.ogg')
    names = ['snd/bgm%d.ogg' % i for i in range(15)] + ['snd/snd%d.ogg' % i for i in range(42)]
    if all(os.path.exists(os.path.join(ROOT, n)) for n in names):
        return
    subprocess.run(['sox', '-n', '-r', '8000', '-c', '1', tmp, 'trim', '0', '0.05'], check=True)
    data = open(tmp, 'rb').read()
    for n in names:
        if not os.path.exists(os.path.join(ROOT, n)):
            put(n, data)


def achmdef():
    # GAchievement: row 0 unused; rows 1..15 as SaveHead.fAchm / achmName. Columns: 0 id, 1 reached,
    # 2 type 1..14 (the Chk* wrappers), 3 threshold (type 1, money: in thousands), 6 rewarded.
    t = rows(16, 7)
    need = (10, 100, 10, 10, 10, 10, 100, 100, 10, 10, 10, 10, 10, 10, 100)
    for i in range(1, 16):
        t[i][0], t[i][2], t[i][3] = i, (i - 1) % 14 + 1, need[i - 1]   # row 15: money, second tier
    return t



def main():
    table('db/NpcDef.dat', npcdef())
    table('db/SenceDef.dat', sencedef())
    table('db/SkillDef.dat', skilldef())
    table('db/PowerDef.dat', powerdef())
    table('db/ItemDef.dat', itemdef())
    table('db/Npcs.dat', npcs())
    table('db/ScriptDef.dat', scriptdef())
    table('db/MissDef.dat', missdef())
    table('db/Achm.dat', achmdef())
    for s in range(SCENES):
        sen(s)
    texts()
    make_ui()
    art()
    war_art()
    sounds()


if __name__ == '__main__':
    main()
