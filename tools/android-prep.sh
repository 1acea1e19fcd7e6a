#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin), after maven-dependency-plugin copied the androidx
# artifacts to target/androidx/{main,test}. Makes them usable without AGP:
#  1. classes.jar (+ libs/*.jar) of every AAR, and every androidx jar, are unpacked into
#     target/classes (main) or target/test-classes (test) -> on kotlinc's and surefire's class path.
#  2. Debian's aapt links src/main/res + the res/ of every AAR into target/resources.ap_ and writes
#     R.java for the app and (--extra-packages) for every library package, with the same ids;
#     javac compiles them into target/classes.
#  3. Robolectric is pointed at the resource apk via com/android/tools/test_config.properties.
set -euo pipefail
T=$(realpath "${1:-target}"); B=$(dirname "$T")
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
X=$T/androidx/x; R=$T/generated-sources/r
# nothing to do when the resource package is newer than everything it is made from
if [ -f "$T/resources.ap_" ] && [ -d "$T/classes/androidx" ] && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] \
   && [ -z "$(find "$B/pom.xml" "$B/src/main/AndroidManifest.xml" "$B/src/main/res" "$0" -newer "$T/resources.ap_" | head -1)" ]; then
  echo "android-prep: up to date"; exit 0
fi
rm -rf "$X" "$R"; mkdir -p "$X" "$R" "$T/classes" "$T/test-classes/com/android/tools"
# framework attrs known to Debian's (API 29) framework-res; newer ones (e.g. android:lStar, API 31) get dropped below
aapt dump resources "$FW" | grep -oE 'android:attr/[A-Za-z_]+' | sed 's#.*/##' | sort -u > "$X/fw-attrs.txt"
res=(); pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in "$T"/androidx/$scope/*.jar "$T"/androidx/$scope/*.aar; do
    [ -e "$f" ] || continue
    case "$f" in
      *.jar) unzip -qo "$f" -d "$out" ;;
      *.aar)
        d=$X/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
          [ -f "$j" ] && unzip -qo "$j" -d "$out"
        done
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
          # aapt2-only shorthand <id name="x"/> -> <item type="id" name="x"/> (aapt 1 syntax)
          find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
          for a in $(grep -rhoE 'name="android:[A-Za-z_]+"' "$d/res" | sed -E 's/.*android:(.*)"/\1/' | sort -u | comm -23 - "$X/fw-attrs.txt"); do
            echo "android-prep: $(basename "$d"): dropping android:$a (not in API 29 framework-res)"
            find "$d/res" -name '*.xml' -exec sed -i -E "/<attr name=\"android:$a\"[^>]*\/>/d; /<item name=\"android:$a\"/d" {} +
          done
          res+=(-S "$d/res")
          pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi ;;
    esac
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -I "$FW" \
  --extra-packages "$extra" -J "$R" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$R" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.syleza.careagapeseniorhomes
PROPS
echo "android-prep: ${#pkgs[@]} library resource packages, R for: com.syleza.careagapeseniorhomes:$extra" | cut -c1-200
