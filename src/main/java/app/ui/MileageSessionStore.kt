/*
 * The session store MileageRecorder is built with. Nothing in the tree reads a member of it yet;
 * the recording itself is kept in LiveSnapshotStore (mileageRecording) and the segments in the
 * database.
 */
package app.ui

class MileageSessionStore
