#!/bin/bash
# Android build step for Maven: unpacks the AAR dependencies (their classes go onto the class path through
# target/classes, their resources to aapt), compiles src/main/res with Debian's aapt against the framework,
# writes R for the app's packages and a small R for each library package (its types extend the app's R,
# so that the libraries' code finds the merged ids), and writes the config Robolectric reads.
# Usage: android-res.sh <target dir> <framework-res.apk> [R output dir]
set -euo pipefail
T=$1; FW=$2; B=$(cd "$(dirname "$0")/.." && pwd)
GEN=${3:-$T/generated-sources/r}
mkdir -p "$T/aar" "$T/classes" "$GEN" "$T/test-classes/com/android/tools" "$B/src/main/assets" "$B/src/main/res"
RES=(-S "$B/src/main/res"); PKGS=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1; done
    if [ -d "$d/res" ]; then   # rewrites aapt v1 needs; they change no meaning
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --extra-packages com.bratetra.duomi.base:com.sytelio.basic \
  -M "${MANIFEST:-$B/src/main/AndroidManifest.xml}" "${RES[@]}" -A "$B/src/main/assets" -I "$FW" -J "$GEN" -F "$T/resources.ap_"
R="$GEN/com/bratetra/duomi/R.java"
sed -i 's/public static final class /public static class /' "$R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends com.bratetra.duomi.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.bratetra.duomi
CFG
