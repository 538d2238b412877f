#!/bin/sh
# Starts the stub API server and runs the app in Robolectric: it opens the launcher screen and
# prints what the screen shows.
exec "$(dirname "$0")/test.sh" -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
