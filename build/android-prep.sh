#!/usr/bin/env bash
# Prepares Android inputs for a plain Maven build (run from exec-maven-plugin in generate-sources):
#  1. unzips every AAR listed in target/aar-list.txt into target/aars/<name>/ (once per AAR)
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (on every class path)
#  3. aapt2: compiles each AAR's res once, the app res every run, links them all (libraries as
#     overlays, the app last) -> the app's R.java (all symbols), target/resources.ap_ and R.txt;
#     then a small R.java per AAR package (only that AAR's R.txt symbols, with the app's final ids)
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
GEN=$T/generated-sources/aapt
mkdir -p $T/aars $T/classes
[ -f "$FRAMEWORK" ] || { echo "android-prep: framework resources $FRAMEWORK not found" >&2; exit 1; }

IFS=":" read -r -a AAR_FILES < $T/aar-list.txt || true
overlays=()
assets=()
for aar in "${AAR_FILES[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' 2>/dev/null || true
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      if [ "$(basename "$FRAMEWORK")" = framework-res.apk ]; then  # Debian's framework-res.apk is API 29: drop resources for API 30+
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
        # androidx.core >= 1.6 declares <attr name="android:lStar"/> (API 31) in values/values.xml
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
      fi
      if grep -rqs '<macro' "$dir/res"; then perl build/expand-macros.pl "$dir/res"; fi
      aapt2 compile --dir "$dir/res" -o "$dir/res.flata"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$dir/res.flata" ]; then
    overlays=(-R "$dir/res.flata" "${overlays[@]}")   # reverse class-path order: nearest dependency wins
  fi
  # AAR assets (e.g. libphonenumber's metadata, read by the country code picker) go into the APK
  if [ -d "$dir/assets" ]; then
    assets+=(-A "$dir/assets")
  fi
done

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)
rm -rf $GEN $T/app-res.flata; mkdir -p $GEN
aapt2 compile --dir src/main/res -o $T/app-res.flata
aapt2 link -I "$FRAMEWORK" --manifest $MANIFEST --auto-add-overlay \
  "${overlays[@]}" -R $T/app-res.flata "${assets[@]}" \
  --extra-packages com.d6.schools:za.co.evberia.paysdk:com.d6.lib \
  --java $GEN --output-text-symbols $T/R.txt -o $T/resources.ap_
perl build/gen-lib-r.pl $T/R.txt "$APP_PKG" $GEN $T/aars/*/

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
