#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, resources for aapt),
# then runs aapt once: R.java for the app and every library package, and the resources package that
# Robolectric loads (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
stamp=$T/aar/.stamp
if [ ! -f $stamp ] || [ -n "$(find $T/aars -newer $stamp -name '*.aar' | head -1)" ]; then
  rm -rf $T/aar/*
  for f in $T/aars/*.aar; do
    n=$(basename "$f" .aar); d=$T/aar/$n
    unzip -qo "$f" -d "$d"
    case "$n" in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
    # the support library (for the Facebook SDK) brings its classes, and appcompat its drawables
    case "$n" in
      com.android.support.appcompat-v7*) find "$d/res" -mindepth 1 -maxdepth 1 ! -name 'drawable*' ! -name 'color*' -exec rm -rf {} + ;;
      com.android.support.*|androidx.test*) rm -rf "$d/res"; continue ;;
    esac
    [ -d "$d/res" ] || continue
    # what aapt v1 with the API 29 framework can't read
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\b.*' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<id name="([^"]+)">\s*<\/id>/<item type="id" name="$1"\/>/g;
      s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
      s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g;
      s/(<dimen name="[^"]+">)[0-9.]+%(<\/dimen>)/${1}16dp$2/g;
      s/<item name="[^"]+">\@android:color\/system_[^<]*<\/item>//g;'
    # forward @id references in layouts
    find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
  done
  touch $stamp
fi
S=(); P=()
# the first directory wins: the support library's appcompat (for the Facebook SDK) comes last
for d in $(ls -d $T/aar/*/ | grep -v com.android.support) $T/aar/com.android.support.appcompat-v7*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    P+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
  fi
done
extra=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FW -S src/main/res "${S[@]}" -A src/main/assets \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
B=$(pwd)/$T
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$B/resources.ap_
android_custom_package=com.jalmerex.india
P
