#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unzips the AARs that Maven resolved, puts their classes
# where javac and the tests see them, makes R and the resource package with Debian's aapt, and writes the
# config through which Robolectric finds the app's manifest and resources.
set -euo pipefail
target=$(cd "$1" && pwd)
top=$(pwd)
classes="$target/classes"
testclasses="$target/test-classes"
mkdir -p "$classes" "$testclasses" "$target/generated-sources/r"

unpack() { # aar-file dest-classes
  local aar=$1 dir="$target/aar-unzipped/$(basename "$1" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
  [ -d "$dir/libs" ] && for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
  return 0
}

res_args=(); packages=()
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$classes"
  dir="$target/aar-unzipped/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aar/*.aar; do unpack "$aar" "$testclasses"; done

extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$top/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

bash "$top/build/keystore.sh" "$target"

mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solranex.ceramicgiftpurchasing
PROPS
