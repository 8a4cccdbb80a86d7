/*
 * Stand-in for MDT_JNI.dll, the device driver library of the DataCollection, which can't be had here.
 * It is built for Linux into a shared library that keeps the name MDT_JNI.dll (System.load takes any
 * file name; see build.sh) and implements the native methods of
 *
 *  - MDT.Communication.NativeTraceLogger: a CAN trace. The frames come from the plain text file named by
 *    the environment variable MDT_TRACE_FILE, read anew at each startTracing. One frame a line:
 *        <time in seconds> <identifier in hex, "0x" optional> [<data byte in hex> ... up to 8]
 *    e.g. "0.0125 0x7E8 02 01 0C". Blank lines and lines starting with '#' are skipped. The frames are
 *    sorted by time and given out while tracing is on, each one when as much time has passed since
 *    startTracing as lies between it and the first frame; the file is played once. Without the variable
 *    the Java system property MDT_TRACE_FILE names the file (so that tests can set it); without the file
 *    there are no frames. Times are in 1/10000 s, as the Java side expects; identifiers above 0x7FF are
 *    marked as 29-bit ones (Can29BitID). Net, baud rate, echo and error frames of the TraceConfig are
 *    accepted and not used. Each NativeTraceLogger object has its own trace.
 *  - MDT.Communication.JMDTJNISocket: a plain TCP connection to host and port, one per object
 *    (told apart by the object's m_lObjectID). jniReceive waits at most the timeout in seconds and
 *    returns 0 if nothing came, -1 if the connection is closed or broken.
 */
#include <jni.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define MAX_TRACERS 16
#define MAX_SOCKETS 64
#define CAN29BITID 0x100

typedef struct { long long time; int line, id, dlc; unsigned char data[8]; } Frame;
typedef struct { jweak owner; Frame *frames; int count, next; long long previous; struct timespec start; } Tracer;
typedef struct { jlong objectId; int fd; } Connection; /* objectId 0: unused (the ids start at 15) */

static pthread_mutex_t s_lock = PTHREAD_MUTEX_INITIALIZER;
static Tracer s_tracers[MAX_TRACERS];
static Connection s_connections[MAX_SOCKETS];

/* ---------------------------------------------------------------- trace */

static Tracer *FindTracer(JNIEnv *env, jobject self)
{
	for (int i = 0; i < MAX_TRACERS; i++)
		if (s_tracers[i].owner != NULL && (*env)->IsSameObject(env, s_tracers[i].owner, self)) return &s_tracers[i];
	return NULL;
}

static void FreeTracer(JNIEnv *env, Tracer *t)
{
	(*env)->DeleteWeakGlobalRef(env, t->owner);
	free(t->frames);
	memset(t, 0, sizeof(Tracer));
}

static int CompareFrames(const void *a, const void *b)
{
	const Frame *fa = a, *fb = b;
	if (fa->time != fb->time) return fa->time < fb->time ? -1 : 1;
	return fa->line - fb->line;
}

/* The value of the Java system property, or NULL */
static jstring GetProperty(JNIEnv *env, const char *name)
{
	jclass cls = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, cls, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, cls, get, (*env)->NewStringUTF(env, name));
}

/* Reads the frames of the file named by MDT_TRACE_FILE (environment, else Java system property), sorted by time. */
static void ReadTraceFile(JNIEnv *env, Tracer *t)
{
	const char *path = getenv("MDT_TRACE_FILE");
	jstring property = (path == NULL || *path == '\0') ? GetProperty(env, "MDT_TRACE_FILE") : NULL;
	if (property != NULL) path = (*env)->GetStringUTFChars(env, property, NULL);
	FILE *file = (path != NULL && *path != '\0') ? fopen(path, "r") : NULL;
	if (property != NULL) (*env)->ReleaseStringUTFChars(env, property, path);
	if (file == NULL) return;
	char line[512];
	int capacity = 0;
	while (fgets(line, sizeof(line), file) != NULL) {
		char *p = line, *end;
		Frame f = { 0 };
		double seconds = strtod(p, &end);
		if (end == p) continue;
		f.id = (int) strtoul(p = end, &end, 16);
		if (end == p) continue;
		for (p = end; f.dlc < 8; p = end) {
			unsigned long b = strtoul(p, &end, 16);
			if (end == p) break;
			f.data[f.dlc++] = (unsigned char) b;
		}
		f.time = (long long) (seconds * 10000.0 + 0.5);
		f.line = t->count;
		if (t->count == capacity) t->frames = realloc(t->frames, (capacity = capacity * 2 + 64) * sizeof(Frame));
		t->frames[t->count++] = f;
	}
	fclose(file);
	qsort(t->frames, t->count, sizeof(Frame), CompareFrames);
}

/* Time since start of tracing in 1/10000 s */
static long long Elapsed(const Tracer *t)
{
	struct timespec now;
	clock_gettime(CLOCK_MONOTONIC, &now);
	return (now.tv_sec - t->start.tv_sec) * 10000LL + (now.tv_nsec - t->start.tv_nsec) / 100000LL;
}

JNIEXPORT jboolean JNICALL Java_MDT_Communication_NativeTraceLogger_isTracing(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&s_lock);
	jboolean result = FindTracer(env, self) != NULL;
	pthread_mutex_unlock(&s_lock);
	return result;
}

JNIEXPORT void JNICALL Java_MDT_Communication_NativeTraceLogger_stopTracing(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&s_lock);
	Tracer *t = FindTracer(env, self);
	if (t != NULL) FreeTracer(env, t);
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT void JNICALL Java_MDT_Communication_NativeTraceLogger_startTracing(JNIEnv *env, jobject self, jobject config)
{
	pthread_mutex_lock(&s_lock);
	Tracer *t = FindTracer(env, self);
	if (t != NULL) FreeTracer(env, t);
	for (int i = 0; i < MAX_TRACERS && t == NULL; i++)
		if (s_tracers[i].owner == NULL) t = &s_tracers[i];
	if (t != NULL) {
		t->owner = (*env)->NewWeakGlobalRef(env, self);
		ReadTraceFile(env, t);
		clock_gettime(CLOCK_MONOTONIC, &t->start);
	}
	pthread_mutex_unlock(&s_lock);
}

/* Takes up to max frames that are due; -1 if not tracing, else the count. *wait gets the ms until the next frame. */
static int TakeDueFrames(JNIEnv *env, jobject self, Frame *out, long long *delays, int max, long long *wait)
{
	int n = -1;
	*wait = -1;
	pthread_mutex_lock(&s_lock);
	Tracer *t = FindTracer(env, self);
	if (t != NULL) {
		long long elapsed = Elapsed(t);
		for (n = 0; n < max && t->next < t->count; n++, t->next++) {
			Frame *f = &t->frames[t->next];
			long long due = f->time - t->frames[0].time;
			if (due > elapsed) {
				*wait = (due - elapsed + 9) / 10;
				break;
			}
			out[n] = *f;
			delays[n] = (t->next == 0) ? 0 : f->time - t->previous;
			t->previous = f->time;
		}
	}
	pthread_mutex_unlock(&s_lock);
	return n;
}

JNIEXPORT jobjectArray JNICALL Java_MDT_Communication_NativeTraceLogger_getTraceMessages(JNIEnv *env, jobject self, jint maxRecords, jint timeoutMs)
{
	jclass cls = (*env)->FindClass(env, "MDT/Communication/NativeTraceLogger$TraceMessage");
	if (cls == NULL || maxRecords < 0) return NULL;
	Frame *frames = malloc((maxRecords + 1) * sizeof(Frame));
	long long *delays = malloc((maxRecords + 1) * sizeof(long long)), wait;
	int n = TakeDueFrames(env, self, frames, delays, maxRecords, &wait);
	if (n <= 0 && timeoutMs > 0) {
		/* nothing due: wait for the next frame, at most the timeout */
		if (wait < 0 || wait > timeoutMs) wait = timeoutMs;
		struct timespec pause = { wait / 1000, (wait % 1000) * 1000000L };
		nanosleep(&pause, NULL);
		n = TakeDueFrames(env, self, frames, delays, maxRecords, &wait);
	}
	if (n < 0) n = 0;

	jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
	jfieldID fTime = (*env)->GetFieldID(env, cls, "Time", "J"), fDelay = (*env)->GetFieldID(env, cls, "Delay", "J");
	jfieldID fRx = (*env)->GetFieldID(env, cls, "RxStatus", "I"), fTx = (*env)->GetFieldID(env, cls, "TxFlags", "I");
	jfieldID fId = (*env)->GetFieldID(env, cls, "Identifier", "I"), fDlc = (*env)->GetFieldID(env, cls, "DLC", "B");
	jfieldID fData = (*env)->GetFieldID(env, cls, "Data", "[B");
	jobjectArray result = (*env)->NewObjectArray(env, n, cls, NULL);
	for (int i = 0; i < n && result != NULL; i++) {
		jobject msg = (*env)->NewObject(env, cls, ctor);
		jbyteArray data = (*env)->NewByteArray(env, frames[i].dlc);
		int flags = frames[i].id > 0x7FF ? CAN29BITID : 0;
		(*env)->SetByteArrayRegion(env, data, 0, frames[i].dlc, (const jbyte *) frames[i].data);
		(*env)->SetLongField(env, msg, fTime, frames[i].time);
		(*env)->SetLongField(env, msg, fDelay, delays[i]);
		(*env)->SetIntField(env, msg, fRx, flags);
		(*env)->SetIntField(env, msg, fTx, flags);
		(*env)->SetIntField(env, msg, fId, frames[i].id);
		(*env)->SetByteField(env, msg, fDlc, (jbyte) frames[i].dlc);
		(*env)->SetObjectField(env, msg, fData, data);
		(*env)->SetObjectArrayElement(env, result, i, msg);
		(*env)->DeleteLocalRef(env, data);
		(*env)->DeleteLocalRef(env, msg);
	}
	free(frames);
	free(delays);
	return result;
}

/* ---------------------------------------------------------------- socket */

static jlong ObjectId(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	return (*env)->GetLongField(env, self, (*env)->GetFieldID(env, cls, "m_lObjectID", "J"));
}

/* The connection of the object, or NULL; with create a free entry is taken if there is none. */
static Connection *FindConnection(jlong objectId, int create)
{
	Connection *unused = NULL;
	for (int i = 0; i < MAX_SOCKETS; i++) {
		if (s_connections[i].objectId == objectId) return &s_connections[i];
		if (s_connections[i].objectId == 0 && unused == NULL) unused = &s_connections[i];
	}
	return create ? unused : NULL;
}

static int SocketOf(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&s_lock);
	Connection *c = FindConnection(ObjectId(env, self), 0);
	int fd = (c != NULL) ? c->fd : -1;
	pthread_mutex_unlock(&s_lock);
	return fd;
}

JNIEXPORT jboolean JNICALL Java_MDT_Communication_JMDTJNISocket_jniCreate(JNIEnv *env, jobject self, jlong port, jint type, jstring host)
{
	struct addrinfo hints = { 0 }, *addresses, *a;
	char service[24];
	int fd = -1, on = 1;
	const char *hostName = (*env)->GetStringUTFChars(env, host, NULL);
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(service, sizeof(service), "%lld", (long long) port);
	if (getaddrinfo(hostName, service, &hints, &addresses) == 0) {
		for (a = addresses; a != NULL && fd < 0; a = a->ai_next) {
			fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
			if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen) != 0) {
				close(fd);
				fd = -1;
			}
		}
		freeaddrinfo(addresses);
	}
	(*env)->ReleaseStringUTFChars(env, host, hostName);
	if (fd < 0) return JNI_FALSE;
	setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &on, sizeof(on));

	pthread_mutex_lock(&s_lock);
	jlong objectId = ObjectId(env, self);
	Connection *c = FindConnection(objectId, 1);
	if (c != NULL && c->objectId != 0) close(c->fd);
	if (c != NULL) {
		c->objectId = objectId;
		c->fd = fd;
	} else {
		close(fd);
	}
	pthread_mutex_unlock(&s_lock);
	return c != NULL;
}

JNIEXPORT void JNICALL Java_MDT_Communication_JMDTJNISocket_jniClose(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&s_lock);
	Connection *c = FindConnection(ObjectId(env, self), 0);
	if (c != NULL) {
		close(c->fd);
		c->objectId = 0;
	}
	pthread_mutex_unlock(&s_lock);
}

JNIEXPORT jint JNICALL Java_MDT_Communication_JMDTJNISocket_jniSend(JNIEnv *env, jobject self, jbyteArray buffer, jint offset, jint length, jint flag, jint timeout)
{
	int fd = SocketOf(env, self), sent = 0;
	if (fd < 0 || length <= 0) return fd < 0 ? -1 : 0;
	jbyte *data = malloc(length);
	(*env)->GetByteArrayRegion(env, buffer, offset, length, data);
	while (sent < length) {
		ssize_t n = send(fd, data + sent, length - sent, MSG_NOSIGNAL);
		if (n <= 0) {
			sent = -1;
			break;
		}
		sent += n;
	}
	free(data);
	return sent;
}

JNIEXPORT jint JNICALL Java_MDT_Communication_JMDTJNISocket_jniReceive(JNIEnv *env, jobject self, jbyteArray buffer, jint offset, jint length, jint flag, jint timeout)
{
	int fd = SocketOf(env, self);
	if (fd < 0) return -1;
	if (length <= 0) return 0;
	struct pollfd p = { fd, POLLIN, 0 };
	int ready = poll(&p, 1, timeout * 1000);
	if (ready == 0) return 0;
	jbyte *data = malloc(length);
	ssize_t n = (ready > 0) ? recv(fd, data, length, 0) : -1;
	if (n > 0) (*env)->SetByteArrayRegion(env, buffer, offset, (jsize) n, data);
	free(data);
	return n > 0 ? (jint) n : -1;
}
