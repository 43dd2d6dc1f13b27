#!/bin/bash
# Runs one of the programs hosted by Robolectric, driven by commands typed (or piped) on standard input:
#   ./run.sh demo      the demo app (MainActivity) against the stand-in SDK server
#   ./run.sh channel   the channel plug-in in its platform host's stand-in (GameApplication)
#   ./run.sh ads       each ad kind of both ad modules, printing what the AdCallback receives
set -e
cd "$(dirname "$0")"
case "$1" in
  demo) main=com.belvenor.jqgamesdk.start.DemoStart;;
  channel) main=com.torvato.channel.ChannelExample;;
  ads) main=com.torvato.ad.AdExample;;
  *) echo "usage: ./run.sh demo|channel|ads" >&2; exit 2;;
esac
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  com.belvenor.jqgamesdk.start.Console "$main"
