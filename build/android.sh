#!/usr/bin/env bash
# Run by Maven before compiling. Unpacks the AARs that Maven copied into target/aar: their classes
# go on the class path, their resources into aapt beside the app's own, which makes R (for the app
# and each library with resources) and the resource apk that Robolectric reads.
set -euo pipefail
t=target
rm -rf $t/aar/x
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
packages=()
for scope in main test; do
    classes=$t/classes
    [ $scope = test ] && classes=$t/test-classes
    for aar in $t/aar/$scope/*.aar; do
        dir=$t/aar/x/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -qo "$dir/classes.jar" -d $classes
        fi
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
        fi
    done
done
assets=()
for dir in src/main/assets src/test/assets; do
    if [ -d $dir ]; then assets+=(-A $dir); fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
