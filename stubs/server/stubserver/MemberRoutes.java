package stubserver;

/** Paths of the replacement server: Member. */
class MemberRoutes {
	static void register(StubServer s) {
	}
}
