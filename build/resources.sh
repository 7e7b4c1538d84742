#!/usr/bin/env bash
# Build step: unpacks the support libraries' AARs (their classes onto the class path, their resources
# for aapt), makes R and the resource apk with Debian's aapt, and makes the TLS key of the backend's
# replacement (stubs/backend) with the JDK's keytool.
# Usage: resources.sh TARGET_DIR KEYSTORE_PASSWORD
set -euo pipefail
target=$1
password=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $name in
    androidx.test.*) classes="$target/test-classes" ;;
    *) classes="$target/classes" ;;
  esac
  mkdir -p "$classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
  done
  if [ "$classes" = "$target/classes" ]; then
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the https hosts the app names: AppConstant's Domain and the screens' own
hosts=(www.tutorialvideos.example www.appbackend.example www.gallery-host.example www.api-host.example
  www.backend.example www.app-server.example www.provider.example www.course-host.example)
san=$(printf 'dns:%s,' "${hosts[@]}")
if [ ! -f "$target/backend.p12" ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=www.tutorialvideos.example -ext "SAN=${san%,}" \
    -storetype PKCS12 -storepass "$password" -keystore "$target/backend.p12"
fi
