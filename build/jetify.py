"""Points support-library class names in the given .class files at their AndroidX packages, as
Android's Jetifier does for libraries built before AndroidX. Rewrites the constant pool's UTF-8
entries only; nothing else in a class file refers to their byte offsets."""
import struct
import sys

MAP = [(b'android/support/v7/widget/', b'androidx/recyclerview/widget/'),
       (b'android/support/annotation/', b'androidx/annotation/')]
SIZE = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

for path in sys.argv[1:]:
    data = open(path, 'rb').read()
    count = struct.unpack('>H', data[8:10])[0]
    out, i, k = [data[:10]], 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + n]
            for old, new in MAP:
                text = text.replace(old, new)
            out.append(b'\x01' + struct.pack('>H', len(text)) + text)
            i += 3 + n
        else:
            out.append(data[i:i + 1 + SIZE[tag]])
            i += 1 + SIZE[tag]
            k += tag in (5, 6)  # long and double take two slots
        k += 1
    out.append(data[i:])
    open(path, 'wb').write(b''.join(out))
