#!/bin/sh
# Compile AndroidManifest.xml + res/ (+ assets/ if present) into a resources apk for Robolectric.
# usage: aapt-package.sh MANIFEST RES_DIR ASSETS_DIR FRAMEWORK_RES_APK OUT_APK
# No -J: the R.java files are committed.
set -eu
manifest=$1 res=$2 assets=$3 framework=$4 out=$5
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$(dirname "$out")"
if [ -d "$assets" ]; then
  exec "$AAPT" package -f -M "$manifest" -S "$res" -A "$assets" -I "$framework" -F "$out"
else
  exec "$AAPT" package -f -M "$manifest" -S "$res" -I "$framework" -F "$out"
fi
