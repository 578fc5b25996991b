package fi.syvivio.it.rsgp.cannonflopper.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SegmentTest {

	private static Segment segment(double x1, double y1, double x2, double y2) {
		return new Segment(new Vector2D(x1, y1), new Vector2D(x2, y2));
	}

	@Test
	void intersectionIsTheParameterAlongThisSegmentWhenItLiesOnTheOther() {
		Segment path = segment(0, 0.5, 1, 0.5);
		// The path runs from x=0 to x=1 and crosses at x=0.25, so the parameter is 0.25. The value
		// 2.0 means no hit.
		assertEquals(0.25, path.segmentIntersection(segment(0.25, 0, 0.25, 1)), 1e-9);
		// the other segment ends before the path's line: no hit
		assertEquals(2.0, path.segmentIntersection(segment(0.25, 0.6, 0.25, 1)));
		// parallel segments never hit
		assertEquals(2.0, path.segmentIntersection(segment(0, 0.7, 1, 0.7)));
	}
}
