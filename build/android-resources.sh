#!/usr/bin/env bash
# Build step (run by pom.xml): unpacks the AARs onto the class paths and makes R and the resource apk with Debian's aapt.
# Usage: android-resources.sh <target dir> <framework-res.apk> <app package>
set -euo pipefail
T=$1 FRAMEWORK=$2 PKG=$3
unpack() { # unpack <aar folder> <classes dir>
	for a in "$T"/aar/$1/*.aar; do
		[ -e "$a" ] || continue
		d=$T/aar/x/$(basename "$a" .aar)
		rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
		for j in "$d"/classes.jar "$d"/libs/*.jar; do
			[ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
		done
	done
	return 0
}
mkdir -p "$T/classes" "$T/test-classes"
unpack main "$T/classes"
unpack test "$T/test-classes"
RES=() PKGS=()
for a in "$T"/aar/main/*.aar; do
	d=$T/aar/x/$(basename "$a" .aar)
	[ -d "$d/res" ] && RES+=(-S "$d/res")
	PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
R=$T/generated-sources/r
rm -rf "$R"; mkdir -p "$R"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
	-S src/main/res "${RES[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
	-J "$R" -F "$T/resources.ap_"
# the project keeps its own Manifest class
rm -f "$R/${PKG//.//}/Manifest.java"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n' \
	"$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" "$PKG" \
	> "$T/test-classes/com/android/tools/test_config.properties"
