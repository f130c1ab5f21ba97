#!/bin/bash
# Builds the stand-in of uitl's native library (uitl.c) into OUTDIR under the file name that
# System.loadLibrary(name) looks for: uitl loads the (hidden, so empty) name "", i.e. "lib.so".
# Usage: bash stubs/jni/build.sh OUTDIR
set -e
OUT=${1:?OUTDIR}
HERE=$(cd "$(dirname "$0")" && pwd)
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT"
LIB="$OUT/lib.so"
if [ ! -f "$LIB" ] || [ "$HERE/uitl.c" -nt "$LIB" ]; then
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$LIB" "$HERE/uitl.c"
fi
