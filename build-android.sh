#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom at generate-sources:
# unpack the AAR dependencies onto the class paths, make R classes and the resource package
# with aapt, build native-lib with gcc, and tell Robolectric where the resources are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aar/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

unpack() { # aar folder, classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then (cd "$2" && unzip -qo "$jar"); fi
    done
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res=() pkgs=(com.ixdetec)
for aar in "$target"/aar/main/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  # androidx.core's attributes clash with support-compat's; its R class is still made.
  case $(basename "$dir") in androidx.core.core-1*) continue ;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
manifest=$base/src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$target/resources.ap_"

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -DBASE_URL="\"$BASE_URL\"" -DSTAGING_BASE_URL="\"$STAGING_BASE_URL\"" \
  -DSOAP_BASE_URL="\"$SOAP_BASE_URL\"" -DWS_PATH_SEGMENT="\"$WS_PATH_SEGMENT\"" \
  -DENCRYPTION_KEY="\"$ENCRYPTION_KEY\"" -DSMARTECH_APP_ID="\"$SMARTECH_APP_ID\"" \
  -o "$target/native/libnative-lib.so" "$base/src/main/cpp/native-lib.c"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.Global_mall.quickteller
EOF
