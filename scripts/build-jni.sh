#!/bin/sh
# Build the JNI stand-in libcas_sk.so with gcc.
# usage: build-jni.sh SOURCE.c OUT_DIR JAVA_HOME
# JAVA_HOME is Maven's ${java.home}: the JDK root on Java 9+, <jdk>/jre on Java 8, hence both candidates.
set -eu
src=$1 outdir=$2 jhome=$3
CC=${CC:-gcc}
inc=
for d in "$jhome/include" "$jhome/../include"; do
  if [ -f "$d/jni.h" ]; then inc=$d; break; fi
done
[ -n "$inc" ] || { echo "jni.h not found under $jhome (need a JDK, not a JRE)" >&2; exit 1; }
mkdir -p "$outdir"
exec "$CC" -shared -fPIC -O2 -Wall -I"$inc" -I"$inc/linux" -o "$outdir/libcas_sk.so" "$src"
