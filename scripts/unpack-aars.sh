#!/usr/bin/env bash
# Unpacks each AAR of <from> (named group_artifact-version.aar) into <to>/group_artifact-version,
# once; an AAR without classes.jar gets an empty one, so that every system dependency resolves.
# Usage: scripts/unpack-aars.sh <from> <to>
set -euo pipefail
from=$1; to=$2
for f in "$from"/*.aar; do
  d="$to/$(basename "$f" .aar)"
  [ -f "$d/classes.jar" ] && continue
  rm -rf "$d" && mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  [ -f "$d/classes.jar" ] || (cd "$d" && mkdir -p empty && jar cf classes.jar -C empty . && rmdir empty)
done
