# Stand-in for a hosted video: writes clip.mp4, a 20 s faststart MP4 (moov before mdat) built from
# atoms, with one video and one audio track whose samples are a byte pattern, not real media.
# Each second is one chunk: 2000 bytes of audio, then two 14000-byte video samples; a video
# keyframe every 2 s. Run: python3 stubs/data/clip.py
import os
import struct


def atom(kind, *parts):
    body = b"".join(parts)
    return struct.pack(">I4s", 8 + len(body), kind.encode()) + body


def full(kind, *ints):  # version/flags word, then 32-bit fields
    return atom(kind, struct.pack(">%dI" % (len(ints) + 1), 0, *ints))


def trak(handler, stts, stsc, stsz, stco, stss=None):
    stbl = [full("stts", 1, *stts), full("stsc", 1, *stsc), full("stsz", *stsz),
            full("stco", len(stco), *stco)]
    if stss:
        stbl.append(full("stss", len(stss), *stss))
    return atom("trak", atom("mdia",
        full("mdhd", 0, 0, 1000, 20000, 0),
        atom("hdlr", struct.pack(">II4s12x", 0, 0, handler.encode())),
        atom("minf", atom("stbl", *stbl))))


def build(base):
    chunks = [base + 8 + s * 30000 for s in range(20)]
    return atom("moov",
        trak("vide", (40, 500), (1, 2, 1), (14000, 40), [c + 2000 for c in chunks],
             list(range(1, 41, 4))),
        trak("soun", (20, 1000), (1, 1, 1), (2000, 20), chunks))


ftyp = atom("ftyp", b"isom", struct.pack(">I", 512), b"isommp41")
moov = build(0)
moov = build(len(ftyp) + len(moov))
mdat = atom("mdat", bytes(i % 251 for i in range(600000)))
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "clip.mp4"), "wb") as f:
    f.write(ftyp + moov + mdat)
