#!/usr/bin/env bash
# Makes R.java and resources.ap_ from src/main/res, linked with the exploded AARs' resources.
# Called by the pom (antrun) with the build directory; typekit's res clashes and stays out.
set -euo pipefail
target=$1
res=() packages=()
for dir in "$target"/exploded/*/; do
  case "$(basename "$dir")" in androidx.test*) continue ;; esac
  case "$(basename "$dir")" in com.tsengvn*) ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
