#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (androidx.test's to target/test-classes), and aapt makes R and the resource APK
# from the app's res and theirs.
set -euo pipefail
cd "$(dirname "$0")/../target"
rm -rf aar-unpacked generated-sources/r
mkdir -p aar-unpacked generated-sources/r classes test-classes
res_dirs=()
packages=()
for aar in aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar-unpacked/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$aar")
    case $name in
        androidx.test*) out=test-classes ;;
        *) out=classes ;;
    esac
    if [[ -f $dir/classes.jar ]]; then
        (cd "$out" && jar xf "../$dir/classes.jar")
    fi
    if [[ -d $dir/res ]]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf classes/META-INF test-classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res "${res_dirs[@]}" --extra-packages "$extra" \
    -J generated-sources/r -F resources.apk
