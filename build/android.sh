#!/usr/bin/env bash
# Does the Android build's part that Maven can't: puts the AARs' classes on the class path, makes
# R.java for the app and every library with resources (Debian's aapt), the compiled resources that
# Robolectric loads, and the content stand-in's certificate with its trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/classes" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
    d="$t/aar-res/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] || continue
    # Debian's aapt is v1 and knows API 29: drop newer folders and write what it refuses in its forms.
    rm -rf "$d"/res/*-v3[0-9]*
    find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's/<id name=("[^"]*")[^/]*\/>/<item type="id" name=\1\/>/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
        -e 's/<dimen name=("[^"]*")>([0-9.]+)%<\/dimen>/<item name=\1 type="dimen" format="fraction">\2%<\/item>/g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
if [ ! -f "$t/stub-trust.p12" ]; then
    rm -f "$t/stub.p12" "$t/stub.cer"
    keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=example.com \
        -ext SAN=dns:example.com,dns:wallpapercave.com,dns:dl.dropboxusercontent.com,dns:en.muzmo.org \
        -keystore "$t/stub.p12" -storetype PKCS12 -storepass changeit
    keytool -exportcert -alias stub -keystore "$t/stub.p12" -storepass changeit -file "$t/stub.cer"
    keytool -importcert -noprompt -alias stub -file "$t/stub.cer" -keystore "$t/stub-trust.p12" -storetype PKCS12 -storepass changeit
fi
