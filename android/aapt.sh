#!/bin/sh
# Compile the app's Android resources with Debian's aapt against API-29 framework-res:
# app res first, then every unpacked AAR's res as an overlay. Writes R.java for the app
# package and for every AAR package whose code reads its R, resources.ap_ for Robolectric,
# a copy of the manifest and the merged assets.
# usage: sh aapt.sh <src/main dir> <build dir>   (AARs already unzipped in <build dir>/aars/*)
set -eu
SRC=$1; B=$2
OUT=$B/android; GEN=$B/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/assets" "$OUT/ids/values" "$GEN"
pkg() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'; }
APP=$(pkg "$SRC/AndroidManifest.xml")

# AAPT2-era AARs use two forms aapt 1 rejects: <id name=".."/>, and a format= on an android:
# attr inside <declare-styleable>. Rewrite both in the unzipped copies (idempotent).
find "$B/aars" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' {} +

RES=""; PKGS=""
# Pre-AndroidX support-library AARs (com.android.support.*, needed by SlidingUpPanel's classes)
# are used for their classes only: their res clash with androidx.core's.
for d in $(find "$B/aars" -mindepth 1 -maxdepth 1 -type d ! -name 'com.android.support.*' | sort); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
  [ -s "$d/R.txt" ] && PKGS="$PKGS $(pkg "$d/AndroidManifest.xml")"
  [ -d "$d/assets" ] && cp -R "$d/assets/." "$OUT/assets/"
done
[ -d "$SRC/assets" ] && cp -R "$SRC/assets/." "$OUT/assets/"

# aapt 1 can't resolve @id/x used before @+id/x in one file (AAPT2 can): declare every @+id
# up front in a generated values file, passed as the last overlay.
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$SRC/res" $(echo "$RES" | sed 's/-S //g') | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$OUT/ids/values/ids.xml"

# R classes only for the AAR packages whose code reads them (pkg/R$... in some classes.jar)
USED=$(for j in "$B"/aars/*/classes.jar; do unzip -p "$j"; done | grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' | sed 's#/R\$.*##' | tr / . | sort -u)
EXTRA=$(printf '%s\n' $PKGS | sort -u | grep -vx "$APP" | grep -Fx "$USED" | paste -sd: -)

cp "$SRC/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$SRC/AndroidManifest.xml" -S "$SRC/res" $RES -S "$OUT/ids" \
  -A "$OUT/assets" -I "$FW" -J "$GEN" --extra-packages "$EXTRA" -F "$OUT/resources.ap_"
echo "aapt: R for $APP and $(echo "$EXTRA" | tr ':' '\n' | grep -c .) library packages; $OUT/resources.ap_"
