// Stand-in for fetch2core's DownloadBlock (the fetch2 download library is not served): one block
// of a download split into parts, as download listeners receive it; the app's code reads none of
// its members.
package com.tonyodev.fetch2core

interface DownloadBlock
