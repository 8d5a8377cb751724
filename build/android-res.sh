#!/usr/bin/env bash
# The Android resource step of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks each library AAR copied to target/aar (test-only ones from target/aar-test), puts its classes into target/classes, fixes a copy
# of its res/ for Debian's aapt, runs aapt to make the R classes and target/resources.ap_, and
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/lib-res" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/lib-res" "$T/generated-sources/r" "$T/classes/com/android/tools"
packages=()
resdirs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$T/lib-res/$name"
    cp -r "$dir/res" "$res"
    rm -rf "$res"/*-v3[0-9]*
    find "$res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$res")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# Test-only AARs (Robolectric's androidx.test monitor): classes on the test classpath.
mkdir -p "$T/test-classes"
for aar in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  unzip -q -o -p "$aar" classes.jar > "$T/test-aar.jar" && unzip -q -o "$T/test-aar.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null
done
rm -f "$T/test-aar.jar"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.welratro
PROPS
