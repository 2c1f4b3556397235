#!/usr/bin/env bash
# Unpacks every AAR that Maven copied into target/aars: its classes go into target/classes (the compile and
# test class path; androidx.test:monitor's into target/test-classes), its res/ and package name to Debian's
# aapt, which writes R for the app and each library (target/generated-sources/r), the resource package for
# Robolectric and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes"
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aars/$n"
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "../$n.aar")
  out="$T/classes"; [ "$n" = monitor ] && out="$T/test-classes"
  [ -f "$d/classes.jar" ] && (j=$(cd "$d" && pwd)/classes.jar && cd "$out" && jar xf "$j" && rm -rf META-INF)
  touch "$d/.done"
done
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools" src/main/assets
args=() pkgs=()
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  [ "$n" = monitor ] && continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$T/aar-res/$n"
  # The three rewrites that let Debian's aapt read these libraries' resources.
  find "$T/aar-res/$n" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$T/aar-res/$n" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  args+=(-S "$T/aar-res/$n"); pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I "$FW" -A src/main/assets -0 tflite -F "$T/resources.ap_"
base=$(cd "$T" && pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$base/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.renbeza.wellness.companion
CFG
