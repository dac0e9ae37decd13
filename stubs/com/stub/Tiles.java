package com.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the game's server: the tile rules it plays by. A tile is suit<<4|face: suits 1-3
 * with faces 1-9, honours suit 4 with faces 1-7; a wall holds four of each, 136 tiles.
 */
final class Tiles {
	/** A real shuffled wall */
	static List<Integer> wall(Random random) {
		List<Integer> wall = new ArrayList<Integer>();
		for (int suit = 1; suit <= 4; suit++) {
			for (int face = 1; face <= (suit == 4 ? 7 : 9); face++) {
				for (int i = 0; i < 4; i++) {
					wall.add(suit << 4 | face);
				}
			}
		}
		Collections.shuffle(wall, random);
		return wall;
	}

	static int[] counts(List<Integer> tiles) {
		int[] c = new int[0x50];
		for (int t : tiles) {
			c[t]++;
		}
		return c;
	}

	/** A pair and melds (pungs or runs) with nothing left over */
	static boolean complete(List<Integer> tiles) {
		if (tiles.size() % 3 != 2) {
			return false;
		}
		int[] c = counts(tiles);
		for (int t = 0; t < c.length; t++) {
			if (c[t] >= 2) {
				c[t] -= 2;
				boolean ok = melds(c);
				c[t] += 2;
				if (ok) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean melds(int[] c) {
		int t = 0;
		while (t < c.length && c[t] == 0) {
			t++;
		}
		if (t == c.length) {
			return true;
		}
		boolean ok = false;
		if (c[t] >= 3) {
			c[t] -= 3;
			ok = melds(c);
			c[t] += 3;
		}
		if (!ok && t >> 4 < 4 && (t & 0xF) <= 7 && c[t + 1] > 0 && c[t + 2] > 0) {
			c[t]--;
			c[t + 1]--;
			c[t + 2]--;
			ok = melds(c);
			c[t]++;
			c[t + 1]++;
			c[t + 2]++;
		}
		return ok;
	}

	/** The hand with one more tile */
	static List<Integer> with(List<Integer> hand, int tile) {
		List<Integer> all = new ArrayList<Integer>(hand);
		all.add(tile);
		return all;
	}

	static int count(List<Integer> hand, int tile) {
		return Collections.frequency(hand, tile);
	}

	/** The tile a bot lets go: the one that fits least with the rest of its hand */
	static int botDiscard(List<Integer> hand) {
		int[] c = counts(hand);
		int best = hand.get(hand.size() - 1);
		int bestScore = Integer.MAX_VALUE;
		for (int t : hand) {
			int score = 6 * (c[t] - 1);
			if (t >> 4 < 4) {
				int face = t & 0xF;
				score += 2 * (near(c, t, -1) + near(c, t, 1)) + near(c, t, -2) + near(c, t, 2);
				score += face == 1 || face == 9 ? 0 : 1;
			}
			if (score < bestScore) {
				best = t;
				bestScore = score;
			}
		}
		return best;
	}

	private static int near(int[] c, int t, int d) {
		int face = (t & 0xF) + d;
		return face >= 1 && face <= 9 ? c[t + d] : 0;
	}

	/** One suit only, no honours (清一色) */
	static boolean oneSuit(List<Integer> tiles) {
		int suit = tiles.get(0) >> 4;
		for (int t : tiles) {
			if (t >> 4 != suit || suit == 4) {
				return false;
			}
		}
		return true;
	}
}
