#!/usr/bin/env bash
# Unpacks the support AARs onto the class path and generates R with aapt (see README).
set -euo pipefail
top=$(pwd)
t=$top/target
rm -rf "$t/aar-x" && mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aars/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# The app's fonts are copies of the machine's DejaVu fonts (Debian fonts-dejavu-core, -extra), under the names the code asks for.
dv=/usr/share/fonts/truetype/dejavu
mkdir -p "$t/assets/fonts"
while read -r name src; do cp "$dv/$src" "$t/assets/fonts/$name"; done <<F
Aller_Std.ttf DejaVuSans-Bold.ttf
Aller_Std_Rg.ttf DejaVuSans.ttf
Aller_Std_Lt.ttf DejaVuSans-ExtraLight.ttf
Aller_Std_LtIt.ttf DejaVuSans-Oblique.ttf
Aller_Std_BdIt.ttf DejaVuSans-BoldOblique.ttf
Aller_Std_It.ttf DejaVuSans-Oblique.ttf
helvetica_bold.ttf DejaVuSans-Bold.ttf
F
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$t/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.melrozo
P
