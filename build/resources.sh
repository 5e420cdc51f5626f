#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, exec-maven-plugin), after the AARs were copied to TARGET/aar.
# 1. Unpacks each AAR and puts its classes.jar (and libs/*.jar) into TARGET/classes, the class path of compile and test.
# 2. Runs Debian's aapt over src/main/res and the AARs' res/: R.java for the app's and the libraries' packages,
#    and TARGET/resources.ap_, the packaged resources that Robolectric loads (test_config.properties points at them).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk
# the packages that the code takes R from (GUIDE.md)
own=com.welvaza.must:com.welvaza.socialcontact:com.welvaza.activities:com.welvaza.baselib:com.welvaza.integral:com.welvaza.communitybaseservices:com.welvaza.common:com.framework.template:com.welvaza.capacityhardware:com.welvaza.others:com.welvaza.res:com.welvaza.service:com.welvaza.pay.moudle:com.framework.safe:com.welvaza.propertygainsservices:com.welvaza.presenter:com.welvaza.model:com.welvaza.business:com.framework.view:com.framework.lib:com.android.bhwallet
app=com.welvaza.must

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar"
res=(-S src/main/res)
pkgs=$own
for f in "$target"/aar/*.aar; do
  [ -e "$f" ] || continue
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$target/classes"
    done
    [ -d "$d/res" ] && python3 build/aar_res.py "$d/res"
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done

mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --custom-package "$app" --extra-packages "$pkgs"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$app
PROPS
