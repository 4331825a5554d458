#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs that copy-dependencies left in
# target/aars, makes R with aapt for the app and for each library package, writes the resources
# file and the config that Robolectric reads, and makes the server stand-in's certificate.
set -euo pipefail
framework=$1
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for scope_dir in "$target"/aars/*; do
    out="$target/classes"
    [ "$(basename "$scope_dir")" = test ] && out="$target/test-classes"
    for aar in "$scope_dir"/*.aar; do
        dir="$target/aar/$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*'
        done
        if [ "$out" = "$target/classes" ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=in.lorvirio
PROPS
if [ ! -f "$target/stub-truststore.p12" ]; then
    rm -f "$target/stub-server.p12" "$target/stub-server.crt"
    keytool -genkeypair -noprompt -keystore "$target/stub-server.p12" -storetype PKCS12 \
        -storepass changeit -keypass changeit -alias server -keyalg RSA -keysize 2048 \
        -validity 3650 -dname CN=server.example -ext SAN=dns:api.server.example,dns:server.example
    keytool -exportcert -noprompt -keystore "$target/stub-server.p12" -storepass changeit \
        -alias server -file "$target/stub-server.crt"
    keytool -importcert -noprompt -keystore "$target/stub-truststore.p12" -storetype PKCS12 \
        -storepass changeit -alias server -file "$target/stub-server.crt"
fi
