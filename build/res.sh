#!/bin/bash
# Android resources without the Android Gradle plugin: unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes), and links the app's and the AARs' resources with
# Debian's aapt (v1) into R classes and the binary resource table that Robolectric reads.
set -euo pipefail
BASE=${1:-.}
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

RES_ARGS=()
PKGS=(com.priratix.pda.ui com.brivofen.printer com.lzy.imagepicker butterknife)
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"; done
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects <id name="x"/> in values files
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            # nor a format given again for a framework attribute (constraintlayout)
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
            # material ships two vectors with inline <aapt:attr> that aapt v1 can't read; nothing here uses them
            rm -f "$dir"/res/drawable*/avd_hide_password.xml "$dir"/res/drawable*/avd_show_password.xml
            find "$dir/res" -name 'design_password_eye.xml' -exec perl -0pi -e 's#<transition.*?/>##gs' {} +
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
done

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -J "$T/generated-sources/r" \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -I "$FRAMEWORK" \
    --extra-packages "$EXTRA" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$(cd "$BASE/src/main" && pwd)/AndroidManifest.xml
android_custom_package=com.priratix.pda
PROPS
