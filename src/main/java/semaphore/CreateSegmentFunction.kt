package semaphore

// Function reference used as the segment factory
val createSegmentFunction = ::createSegment
