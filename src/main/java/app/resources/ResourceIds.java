/*
 * Holds fixed lookup data and no behavior: int constants whose values all fall between 0x00 and
 * 0x40, and int arrays whose entries each appear in strictly ascending numeric order with no
 * repeats. Nothing in the class ties a particular constant to a particular array or computes one
 * value from another, so any pairing between them is made by the code that reads these fields. The
 * int fields are compile-time constants, so javac copies their values into every class that uses
 * them, and a changed value reaches such a class only once that class is recompiled. The array
 * fields are not compile-time constants: they are built once, when the class is initialized, and
 * every reader gets that same array object.
 */
package app.resources;

/** Index constants and resource id arrays. */
public final class ResourceIds {
  /**
   * Names ending in 0 form two counting runs with no gaps. ID_p0 through ID_z0 hold 0x00 to 0x0a,
   * and ID_A0 through ID_Z0 continue from 0x0b to 0x24, so ID_A0 is 11 and ID_H0 is 0x12, or 18. A
   * separate run from ID_a0 to ID_l0 holds 0x06 to 0x11, so ID_f0 equals ID_A0 and ID_a0 equals
   * ID_v0.
   */
  public static final int ID_A0 = 0x0b;
  /**
   * ID_A4 is 0x13, or 19, the same value as ID_I0. Code that only receives the number cannot tell
   * which of the two names it came from, so a switch that used both as case labels would not
   * compile.
   */
  public static final int ID_A4 = 0x13;
  /**
   * Names ending in 6 form several overlapping runs. ID_j6 through ID_t6 count from 0x00, ID_A6
   * through ID_Z6 count from 0x01, and ID_a6 through ID_h6 count from 0x12. As a result ID_A6
   * shares 0x01 with ID_k6.
   */
  public static final int ID_A6 = 0x01;
  /**
   * The run ending in 7 climbs by one from ID_a7 at 0x1b to ID_B7 at 0x36, then jumps to 0x39 for
   * ID_C7. ID_C7 is therefore not ID_B7 plus one, so a value for a name in this family cannot be
   * worked out by counting letters.
   */
  public static final int ID_A7 = 0x35;
  public static final int ID_B0 = 0x0c;
  public static final int ID_B4 = 0x14;
  public static final int ID_B6 = 0x02;
  public static final int ID_B7 = 0x36;
  public static final int ID_C0 = 0x0d;
  /**
   * Many constants hold 0x00, including ID_C3, ID_D2, ID_F2, ID_F3 and ID_E. Zero is also the
   * value Java gives an int field that was never assigned, so a zero found at run time does not
   * show which constant, if any, it came from.
   */
  public static final int ID_C3 = 0x00;
  public static final int ID_C4 = 0x15;
  public static final int ID_C6 = 0x03;
  public static final int ID_C7 = 0x39;
  public static final int ID_D0 = 0x0e;
  /**
   * ID_D2 starts the run of names ending in 2. The run climbs by one up to ID_V2 at 0x10, then
   * skips 0x11 and 0x12, so ID_W2 is 0x13.
   */
  public static final int ID_D2 = 0x00;
  public static final int ID_D3 = 0x01;
  public static final int ID_D4 = 0x16;
  public static final int ID_D6 = 0x04;
  public static final int ID_D7 = 0x3a;
  /**
   * The single-letter uppercase names form two runs. ID_E through ID_P count 0x00 to 0x0b, and
   * ID_U through ID_Z restart at 0x00 and reach 0x05. ID_U and ID_E are therefore both zero.
   */
  public static final int ID_E = 0x00;
  public static final int ID_E0 = 0x0f;
  public static final int ID_E4 = 0x17;
  public static final int ID_E6 = 0x05;
  public static final int ID_E7 = 0x3b;
  public static final int ID_F = 0x01;
  public static final int ID_F0 = 0x10;
  /**
   * ID_F2 and ID_F3 both hold 0x00 even though their suffixes differ. The suffix digit alone does
   * not make two values distinct.
   */
  public static final int ID_F2 = 0x00;
  public static final int ID_F3 = 0x00;
  public static final int ID_F4 = 0x18;
  public static final int ID_F6 = 0x06;
  public static final int ID_F7 = 0x3c;
  public static final int ID_G = 0x02;
  public static final int ID_G0 = 0x11;
  public static final int ID_G2 = 0x01;
  public static final int ID_G3 = 0x01;
  public static final int ID_G4 = 0x19;
  public static final int ID_G6 = 0x07;
  public static final int ID_G7 = 0x3d;
  public static final int ID_H = 0x03;
  public static final int ID_H0 = 0x12;
  public static final int ID_H2 = 0x02;
  public static final int ID_H4 = 0x1a;
  public static final int ID_H6 = 0x08;
  public static final int ID_H7 = 0x3e;
  public static final int ID_I = 0x04;
  public static final int ID_I0 = 0x13;
  public static final int ID_I2 = 0x03;
  public static final int ID_I3 = 0x00;
  /**
   * The run ending in 4 climbs by one from ID_h4 at 0x00 to ID_H4 at 0x1a, then skips to 0x1d
   * here. As a result, ID_I4 minus ID_H4 is 3, not 1.
   */
  public static final int ID_I4 = 0x1d;
  public static final int ID_I5 = 0x00;
  public static final int ID_I6 = 0x09;
  public static final int ID_I7 = 0x3f;
  public static final int ID_J = 0x05;
  public static final int ID_J0 = 0x14;
  public static final int ID_J1 = 0x00;
  public static final int ID_J2 = 0x04;
  public static final int ID_J3 = 0x01;
  public static final int ID_J4 = 0x1e;
  public static final int ID_J5 = 0x01;
  public static final int ID_J6 = 0x0a;
  /**
   * At 0x40, or 64, ID_J7 is the largest value of any int constant in the class, and 0x00 is the
   * smallest. Every constant therefore fits in the range 0 to 64 inclusive.
   */
  public static final int ID_J7 = 0x40;
  public static final int ID_K = 0x06;
  public static final int ID_K0 = 0x15;
  public static final int ID_K1 = 0x01;
  public static final int ID_K2 = 0x05;
  public static final int ID_K3 = 0x02;
  public static final int ID_K4 = 0x1f;
  public static final int ID_K5 = 0x02;
  public static final int ID_K6 = 0x0b;
  public static final int ID_L = 0x07;
  public static final int ID_L0 = 0x16;
  public static final int ID_L2 = 0x06;
  public static final int ID_L4 = 0x20;
  public static final int ID_L5 = 0x03;
  public static final int ID_L6 = 0x0c;
  /**
   * ID_L7, ID_M7 and ID_N7 form a short run of 0x00, 0x01 and 0x02, apart from the run that starts
   * at ID_a7. Two names with the same suffix can thus be more than 0x1b apart.
   */
  public static final int ID_L7 = 0x00;
  public static final int ID_M = 0x08;
  public static final int ID_M0 = 0x17;
  public static final int ID_M1 = 0x00;
  public static final int ID_M2 = 0x07;
  public static final int ID_M3 = 0x00;
  public static final int ID_M4 = 0x21;
  public static final int ID_M5 = 0x04;
  public static final int ID_M6 = 0x0d;
  public static final int ID_M7 = 0x01;
  public static final int ID_N = 0x09;
  public static final int ID_N0 = 0x18;
  public static final int ID_N1 = 0x01;
  public static final int ID_N2 = 0x08;
  public static final int ID_N3 = 0x01;
  public static final int ID_N5 = 0x05;
  public static final int ID_N6 = 0x0e;
  public static final int ID_N7 = 0x02;
  public static final int ID_O = 0x0a;
  public static final int ID_O0 = 0x19;
  public static final int ID_O1 = 0x02;
  public static final int ID_O2 = 0x09;
  public static final int ID_O3 = 0x02;
  public static final int ID_O5 = 0x06;
  public static final int ID_O6 = 0x0f;
  public static final int ID_P = 0x0b;
  public static final int ID_P0 = 0x1a;
  public static final int ID_P1 = 0x03;
  public static final int ID_P2 = 0x0a;
  public static final int ID_P5 = 0x07;
  public static final int ID_P6 = 0x10;
  public static final int ID_Q0 = 0x1b;
  public static final int ID_Q1 = 0x04;
  public static final int ID_Q2 = 0x0b;
  public static final int ID_Q5 = 0x08;
  public static final int ID_Q6 = 0x11;
  public static final int ID_R0 = 0x1c;
  public static final int ID_R1 = 0x05;
  public static final int ID_R2 = 0x0c;
  public static final int ID_R3 = 0x00;
  public static final int ID_R5 = 0x09;
  public static final int ID_R6 = 0x12;
  public static final int ID_S0 = 0x1d;
  public static final int ID_S1 = 0x06;
  public static final int ID_S2 = 0x0d;
  public static final int ID_S3 = 0x01;
  public static final int ID_S5 = 0x0a;
  public static final int ID_S6 = 0x13;
  public static final int ID_T0 = 0x1e;
  public static final int ID_T1 = 0x07;
  public static final int ID_T2 = 0x0e;
  public static final int ID_T3 = 0x02;
  /**
   * ID_T4 stands alone at 0x00 instead of following the run of 4-suffixed names. ID_Y4 and ID_h4
   * hold 0x00 as well.
   */
  public static final int ID_T4 = 0x00;
  public static final int ID_T5 = 0x0b;
  public static final int ID_T6 = 0x14;
  public static final int ID_U = 0x00;
  public static final int ID_U0 = 0x1f;
  public static final int ID_U1 = 0x08;
  public static final int ID_U2 = 0x0f;
  public static final int ID_U5 = 0x0c;
  public static final int ID_U6 = 0x15;
  public static final int ID_V = 0x01;
  public static final int ID_V0 = 0x20;
  public static final int ID_V1 = 0x09;
  public static final int ID_V2 = 0x10;
  public static final int ID_V5 = 0x0d;
  public static final int ID_V6 = 0x16;
  public static final int ID_W = 0x02;
  public static final int ID_W0 = 0x21;
  public static final int ID_W1 = 0x0a;
  /**
   * Because of the gap, ID_W2 and ID_A4 are both 0x13. The same number is reached from two
   * different families.
   */
  public static final int ID_W2 = 0x13;
  public static final int ID_W5 = 0x0e;
  public static final int ID_W6 = 0x17;
  public static final int ID_X = 0x03;
  public static final int ID_X0 = 0x22;
  public static final int ID_X1 = 0x0b;
  public static final int ID_X2 = 0x14;
  public static final int ID_X5 = 0x0f;
  public static final int ID_X6 = 0x18;
  public static final int ID_Y = 0x04;
  public static final int ID_Y0 = 0x23;
  public static final int ID_Y1 = 0x0c;
  public static final int ID_Y4 = 0x00;
  public static final int ID_Y5 = 0x10;
  public static final int ID_Y6 = 0x19;
  public static final int ID_Z = 0x05;
  public static final int ID_Z0 = 0x24;
  /**
   * ID_Z1 is 0x0f and ID_Y1 is 0x0c, so the 1-suffixed run skips 0x0d and 0x0e here. The next
   * name, ID_a1, then jumps to 0x25.
   */
  public static final int ID_Z1 = 0x0f;
  public static final int ID_Z2 = 0x00;
  public static final int ID_Z5 = 0x11;
  public static final int ID_Z6 = 0x1a;
  public static final int ID_a0 = 0x06;
  public static final int ID_a1 = 0x25;
  public static final int ID_a2 = 0x10;
  public static final int ID_a3 = 0x01;
  public static final int ID_a5 = 0x00;
  public static final int ID_a6 = 0x12;
  public static final int ID_a7 = 0x1b;
  public static final int ID_b0 = 0x07;
  /**
   * ID_b1 is 0x27 while ID_a1 is 0x25, so no name in this run holds 0x26. ID_c1 and ID_d1 then
   * continue by one to 0x29.
   */
  public static final int ID_b1 = 0x27;
  public static final int ID_b3 = 0x02;
  public static final int ID_b6 = 0x13;
  public static final int ID_b7 = 0x1c;
  public static final int ID_c0 = 0x08;
  public static final int ID_c1 = 0x28;
  public static final int ID_c2 = 0x00;
  public static final int ID_c6 = 0x14;
  public static final int ID_c7 = 0x1d;
  public static final int ID_d0 = 0x09;
  public static final int ID_d1 = 0x29;
  public static final int ID_d3 = 0x01;
  public static final int ID_d5 = 0x00;
  public static final int ID_d6 = 0x15;
  public static final int ID_d7 = 0x1e;
  public static final int ID_e0 = 0x0a;
  public static final int ID_e2 = 0x00;
  public static final int ID_e3 = 0x02;
  public static final int ID_e5 = 0x01;
  public static final int ID_e6 = 0x16;
  public static final int ID_e7 = 0x1f;
  public static final int ID_f0 = 0x0b;
  public static final int ID_f1 = 0x00;
  public static final int ID_f2 = 0x01;
  public static final int ID_f3 = 0x03;
  public static final int ID_f5 = 0x02;
  public static final int ID_f6 = 0x17;
  public static final int ID_f7 = 0x20;
  public static final int ID_g0 = 0x0c;
  public static final int ID_g1 = 0x01;
  public static final int ID_g3 = 0x04;
  public static final int ID_g5 = 0x03;
  public static final int ID_g6 = 0x18;
  public static final int ID_g7 = 0x21;
  public static final int ID_h0 = 0x0d;
  public static final int ID_h1 = 0x02;
  /**
   * ID_h3 is 0x06 and ID_g3 is 0x04, so the lowercase 3-suffixed run skips 0x05. It then continues
   * by one through ID_v3 at 0x09.
   */
  public static final int ID_h3 = 0x06;
  public static final int ID_h4 = 0x00;
  public static final int ID_h5 = 0x04;
  public static final int ID_h6 = 0x19;
  public static final int ID_h7 = 0x22;
  public static final int ID_i0 = 0x0e;
  public static final int ID_i1 = 0x03;
  public static final int ID_i3 = 0x07;
  public static final int ID_i4 = 0x01;
  public static final int ID_i5 = 0x05;
  public static final int ID_i7 = 0x23;
  public static final int ID_j0 = 0x0f;
  public static final int ID_j1 = 0x04;
  public static final int ID_j2 = 0x00;
  public static final int ID_j3 = 0x08;
  public static final int ID_j4 = 0x02;
  public static final int ID_j5 = 0x06;
  public static final int ID_j6 = 0x00;
  public static final int ID_j7 = 0x24;
  public static final int ID_k0 = 0x10;
  public static final int ID_k1 = 0x05;
  public static final int ID_k2 = 0x01;
  public static final int ID_k3 = 0x09;
  public static final int ID_k4 = 0x03;
  public static final int ID_k5 = 0x07;
  public static final int ID_k6 = 0x01;
  public static final int ID_k7 = 0x25;
  public static final int ID_l = 0x00;
  public static final int ID_l0 = 0x11;
  public static final int ID_l1 = 0x06;
  public static final int ID_l2 = 0x02;
  public static final int ID_l4 = 0x04;
  public static final int ID_l5 = 0x08;
  public static final int ID_l6 = 0x02;
  public static final int ID_l7 = 0x26;
  public static final int ID_m = 0x01;
  public static final int ID_m3 = 0x00;
  public static final int ID_m4 = 0x05;
  public static final int ID_m5 = 0x09;
  public static final int ID_m6 = 0x03;
  public static final int ID_m7 = 0x27;
  public static final int ID_n = 0x02;
  public static final int ID_n3 = 0x01;
  public static final int ID_n4 = 0x06;
  public static final int ID_n6 = 0x04;
  public static final int ID_n7 = 0x28;
  public static final int ID_o = 0x03;
  public static final int ID_o1 = 0x00;
  public static final int ID_o3 = 0x02;
  public static final int ID_o4 = 0x07;
  public static final int ID_o6 = 0x05;
  public static final int ID_o7 = 0x29;
  public static final int ID_p = 0x04;
  public static final int ID_p0 = 0x00;
  public static final int ID_p1 = 0x01;
  public static final int ID_p3 = 0x03;
  public static final int ID_p4 = 0x08;
  public static final int ID_p6 = 0x06;
  public static final int ID_p7 = 0x2a;
  public static final int ID_q = 0x05;
  public static final int ID_q0 = 0x01;
  public static final int ID_q3 = 0x04;
  public static final int ID_q4 = 0x09;
  public static final int ID_q6 = 0x07;
  public static final int ID_q7 = 0x2b;
  public static final int ID_r = 0x06;
  public static final int ID_r0 = 0x02;
  public static final int ID_r1 = 0x00;
  public static final int ID_r3 = 0x05;
  public static final int ID_r4 = 0x0a;
  public static final int ID_r5 = 0x00;
  public static final int ID_r6 = 0x08;
  public static final int ID_r7 = 0x2c;
  public static final int ID_s = 0x07;
  public static final int ID_s0 = 0x03;
  public static final int ID_s1 = 0x01;
  public static final int ID_s3 = 0x06;
  public static final int ID_s4 = 0x0b;
  public static final int ID_s5 = 0x01;
  public static final int ID_s6 = 0x09;
  public static final int ID_s7 = 0x2d;
  public static final int ID_t0 = 0x04;
  public static final int ID_t1 = 0x02;
  public static final int ID_t3 = 0x07;
  public static final int ID_t4 = 0x0c;
  public static final int ID_t5 = 0x02;
  public static final int ID_t6 = 0x0a;
  public static final int ID_t7 = 0x2e;
  public static final int ID_u0 = 0x05;
  public static final int ID_u3 = 0x08;
  public static final int ID_u4 = 0x0d;
  public static final int ID_u5 = 0x03;
  /**
   * ID_u6 is 0x0c, two above ID_t6 at 0x0a. ID_v6 below it jumps two more, to 0x0e.
   */
  public static final int ID_u6 = 0x0c;
  public static final int ID_u7 = 0x2f;
  public static final int ID_v = 0x00;
  public static final int ID_v0 = 0x06;
  public static final int ID_v3 = 0x09;
  public static final int ID_v4 = 0x0e;
  public static final int ID_v5 = 0x04;
  /**
   * ID_v6 holds 0x0e, the same value as ID_v4, so these two names with the same letter and
   * different suffixes compare equal.
   */
  public static final int ID_v6 = 0x0e;
  public static final int ID_v7 = 0x30;
  public static final int ID_w = 0x01;
  public static final int ID_w0 = 0x07;
  public static final int ID_w4 = 0x0f;
  public static final int ID_w5 = 0x05;
  public static final int ID_w7 = 0x31;
  public static final int ID_x = 0x02;
  public static final int ID_x0 = 0x08;
  public static final int ID_x4 = 0x10;
  public static final int ID_x5 = 0x06;
  public static final int ID_x6 = 0x00;
  public static final int ID_x7 = 0x32;
  public static final int ID_y0 = 0x09;
  public static final int ID_y3 = 0x00;
  public static final int ID_y4 = 0x11;
  public static final int ID_y5 = 0x07;
  public static final int ID_y7 = 0x33;
  public static final int ID_z0 = 0x0a;
  public static final int ID_z3 = 0x01;
  public static final int ID_z4 = 0x12;
  public static final int ID_z6 = 0x00;
  public static final int ID_z7 = 0x34;
  /**
   * ARR_a holds 29 entries, so valid indices run from 0 to 28. The value 0x7f0401d5 sits at index
   * 12. Because entries are in ascending order, a value can be located with Arrays.binarySearch,
   * and an entry inserted out of order would make such a search miss.
   */
  public static final int[] ARR_a = new int[] {
    0x7f040041, 0x7f040048, 0x7f040049, 0x7f040147, 0x7f040148, 0x7f040149, 0x7f04014a, 0x7f04014b,
    0x7f04014c, 0x7f0401a4, 0x7f0401b5, 0x7f0401b6, 0x7f0401d5, 0x7f04023d, 0x7f040244, 0x7f04024b,
    0x7f04024c, 0x7f040250, 0x7f040261, 0x7f040276, 0x7f0402f9, 0x7f04035a, 0x7f04038b, 0x7f040393,
    0x7f040394, 0x7f0403f9, 0x7f0403fd, 0x7f040495, 0x7f0404a2,
  };
  /**
   * ARR_b has a single entry, so only index 0 is valid and any other index throws
   * ArrayIndexOutOfBoundsException. The same value also opens ARR_D1, ARR_x2 and ARR_g4.
   */
  public static final int[] ARR_b = new int[] {
    0x010100b3,
  };
  public static final int[] ARR_c = new int[] {
    0x0101013f,
  };
  /**
   * ARR_d has length zero. Any index read throws ArrayIndexOutOfBoundsException, and a loop over
   * it runs no iterations.
   */
  public static final int[] ARR_d = new int[] {
  };
  /**
   * ARR_e shares its first two values with ARR_a, but the same value can sit at a different
   * position. For example, 0x7f04023d is at index 3 here and at index 13 in ARR_a, so an index is
   * only meaningful together with its array.
   */
  public static final int[] ARR_e = new int[] {
    0x7f040041, 0x7f040048, 0x7f040107, 0x7f04023d, 0x7f0403fd, 0x7f0404a2,
  };
  public static final int[] ARR_f = new int[] {
    0x7f0401eb, 0x7f040267,
  };
  public static final int[] ARR_g = new int[] {
    0x010100f2, 0x7f04007e, 0x7f04007f, 0x7f0402ee, 0x7f0402ef, 0x7f040356, 0x7f0403cb, 0x7f0403cd,
  };
  /**
   * ARR_h has the same six entries in the same order as ARR_B5, but it is a separate array object.
   * As a result, == between the two fields is false while Arrays.equals is true.
   */
  public static final int[] ARR_h = new int[] {
    0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d,
  };
  /**
   * ARR_i and ARR_j both contain 0x01010199, at index 1 here and at index 0 in ARR_j. ARR_C5 holds
   * that value alone.
   */
  public static final int[] ARR_i = new int[] {
    0x010100d0, 0x01010199,
  };
  public static final int[] ARR_j = new int[] {
    0x01010199, 0x01010449, 0x0101044a, 0x0101044b,
  };
  /**
   * ARR_k begins with three entries that have the 0x0101 prefix, followed by five with the 0x7f04
   * prefix. Ascending order puts every 0x0101 entry ahead of every 0x7f04 entry in each array that
   * mixes the two.
   */
  public static final int[] ARR_k = new int[] {
    0x010100d4, 0x0101048f, 0x01010540, 0x7f0401d5, 0x7f0401ec, 0x7f0402e4, 0x7f0402e5, 0x7f0403ef,
  };
  public static final int[] ARR_t = new int[] {
    0x7f0403e9, 0x7f0403ea, 0x7f0403ec, 0x7f0403ed,
  };
  public static final int[] ARR_u = new int[] {
    0x7f0402e0, 0x7f0402e1, 0x7f0402e2,
  };
  public static final int[] ARR_y = new int[] {
    0x01010119, 0x7f0403e0, 0x7f040493, 0x7f040494,
  };
  public static final int[] ARR_z = new int[] {
    0x01010142, 0x7f04048f, 0x7f040490, 0x7f040491,
  };
  /**
   * Every entry of ARR_A has the 0x0101 prefix, so none of its seven values appears among the
   * 0x7f04 groups of the other arrays.
   */
  public static final int[] ARR_A = new int[] {
    0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393,
  };
  /**
   * ARR_B holds 22 entries. Its run 0x7f04003b to 0x7f04003f at indices 1 to 5 is contiguous,
   * while later entries skip values such as 0x7f0401c6.
   */
  public static final int[] ARR_B = new int[] {
    0x01010034, 0x7f04003b, 0x7f04003c, 0x7f04003d, 0x7f04003e, 0x7f04003f, 0x7f0401c2, 0x7f0401c3,
    0x7f0401c4, 0x7f0401c5, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401d9, 0x7f040209,
    0x7f040228, 0x7f040231, 0x7f040290, 0x7f0402e7, 0x7f040440, 0x7f040477,
  };
  /**
   * ARR_C is one of the largest arrays, with 127 entries at indices 0 to 126. Runs of consecutive
   * values are broken at several points, for example 0x7f04000e jumps to 0x7f040010, so entry
   * values cannot be derived from positions.
   */
  public static final int[] ARR_C = new int[] {
    0x01010057, 0x010100ae, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007,
    0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f040010,
    0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018,
    0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020,
    0x7f040021, 0x7f040022, 0x7f040026, 0x7f040027, 0x7f040028, 0x7f040029, 0x7f04002a, 0x7f04003a,
    0x7f040065, 0x7f040077, 0x7f040078, 0x7f040079, 0x7f04007a, 0x7f04007b, 0x7f040080, 0x7f040081,
    0x7f0400d5, 0x7f0400de, 0x7f040114, 0x7f040115, 0x7f040116, 0x7f040118, 0x7f040119, 0x7f04011a,
    0x7f04011b, 0x7f04012c, 0x7f04012e, 0x7f040138, 0x7f040156, 0x7f0401b2, 0x7f0401b3, 0x7f0401b4,
    0x7f0401b8, 0x7f0401bd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4, 0x7f04024b,
    0x7f04025b, 0x7f0402ea, 0x7f0402eb, 0x7f0402ec, 0x7f0402ed, 0x7f0402f0, 0x7f0402f1, 0x7f0402f2,
    0x7f0402f3, 0x7f0402f4, 0x7f0402f5, 0x7f0402f6, 0x7f0402f7, 0x7f0402f8, 0x7f040374, 0x7f040375,
    0x7f040376, 0x7f04038a, 0x7f04038c, 0x7f04039b, 0x7f04039d, 0x7f04039e, 0x7f04039f, 0x7f0403b7,
    0x7f0403b8, 0x7f0403b9, 0x7f0403ba, 0x7f0403d7, 0x7f0403d8, 0x7f04041e, 0x7f040457, 0x7f040459,
    0x7f04045a, 0x7f04045b, 0x7f04045d, 0x7f04045e, 0x7f04045f, 0x7f040460, 0x7f04046b, 0x7f04046c,
    0x7f0404a4, 0x7f0404a5, 0x7f0404a7, 0x7f0404a8, 0x7f0404c9, 0x7f0404d7, 0x7f0404d8, 0x7f0404d9,
    0x7f0404da, 0x7f0404db, 0x7f0404dc, 0x7f0404dd, 0x7f0404de, 0x7f0404df, 0x7f0404e0,
  };
  public static final int[] ARR_D = new int[] {
    0x7f040042, 0x7f04004c, 0x7f04004d, 0x7f04004f, 0x7f040050, 0x7f040051, 0x7f04024d, 0x7f04024e,
    0x7f040324, 0x7f040360, 0x7f0404c7, 0x7f0404c8,
  };
  /**
   * ARR_Q holds nine entries, indices 0 to 8, with one 0x0101 value at index 0 ahead of the 0x7f04
   * values.
   */
  public static final int[] ARR_Q = new int[] {
    0x01010139, 0x7f040242, 0x7f040262, 0x7f04032f, 0x7f0403c4, 0x7f0403c6, 0x7f0404b0, 0x7f0404b3,
    0x7f0404b5,
  };
  public static final int[] ARR_R = new int[] {
    0x7f04004a, 0x7f0401d5, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f040200, 0x7f040201, 0x7f040245,
    0x7f040359, 0x7f04036d, 0x7f04036f, 0x7f040370,
  };
  public static final int[] ARR_S = new int[] {
    0x01010140, 0x7f040270,
  };
  /**
   * ARR_T holds 19 entries. Indices 13 to 16 hold exactly the four values of ARR_p2 in the same
   * order, 0x7f04036d, 0x7f04036f, 0x7f040370 and 0x7f040373, and the last two entries match
   * ARR_E3.
   */
  public static final int[] ARR_T = new int[] {
    0x0101011f, 0x01010120, 0x01010440, 0x7f04004a, 0x7f040058, 0x7f040059, 0x7f04005a, 0x7f04005b,
    0x7f04005c, 0x7f04005e, 0x7f04005f, 0x7f040060, 0x7f040237, 0x7f04036d, 0x7f04036f, 0x7f040370,
    0x7f040373, 0x7f0403be, 0x7f0403c1,
  };
  public static final int[] ARR_m0 = new int[] {
    0x7f04002c,
  };
  /**
   * ARR_n0 contains 0x7f04014d, 0x7f04014e, 0x7f040150, 0x7f040151 and 0x7f040153 but not
   * 0x7f04014f or 0x7f040152, both of which ARR_n5 includes. The shared values therefore sit at
   * different indices in the two arrays.
   */
  public static final int[] ARR_n0 = new int[] {
    0x0101013f, 0x01010140, 0x7f0400bf, 0x7f0400c0, 0x7f0400c1, 0x7f0400c3, 0x7f0400c4, 0x7f0400c5,
    0x7f04014d, 0x7f04014e, 0x7f040150, 0x7f040151, 0x7f040153,
  };
  /**
   * ARR_o0 holds 42 entries: seven 0x0101 values at indices 0 to 6, then 35 with the 0x7f04
   * prefix.
   */
  public static final int[] ARR_o0 = new int[] {
    0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400d8,
    0x7f0400d9, 0x7f0400dc, 0x7f0400dd, 0x7f0400df, 0x7f0400e0, 0x7f0400e1, 0x7f0400e3, 0x7f0400e4,
    0x7f0400e5, 0x7f0400e6, 0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f0400ee, 0x7f0400ef, 0x7f0400f0,
    0x7f0400f2, 0x7f040100, 0x7f040101, 0x7f040102, 0x7f040103, 0x7f040104, 0x7f040105, 0x7f040106,
    0x7f0401e3, 0x7f040243, 0x7f040251, 0x7f040255, 0x7f0403aa, 0x7f0403be, 0x7f0403c1, 0x7f0403c8,
    0x7f04046d, 0x7f04047c,
  };
  /**
   * ARR_e1 and ARR_Y2 both contain 0x7f0403bb and 0x7f0403cf but differ in their first entry.
   * Here, 0x7f0403cf is at index 6. In ARR_Y2 it is at index 2.
   */
  public static final int[] ARR_e1 = new int[] {
    0x7f0400d7, 0x7f0400ea, 0x7f0400eb, 0x7f0400ec, 0x7f0403bb, 0x7f0403ce, 0x7f0403cf,
  };
  public static final int[] ARR_m1 = new int[] {
    0x7f040263, 0x7f040265, 0x7f040266,
  };
  public static final int[] ARR_n1 = new int[] {
    0x7f0400fc, 0x7f0400ff,
  };
  public static final int[] ARR_q1 = new int[] {
    0x7f0400fd, 0x7f040318, 0x7f0403bc,
  };
  /**
   * ARR_u1 holds 23 entries, with a contiguous run from 0x7f0401ee to 0x7f0401f5 at indices 4 to
   * 11.
   */
  public static final int[] ARR_u1 = new int[] {
    0x7f04010b, 0x7f04010c, 0x7f04010d, 0x7f040154, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1,
    0x7f0401f2, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401fc, 0x7f040233, 0x7f040327, 0x7f0403b2,
    0x7f0403b4, 0x7f0403f0, 0x7f040495, 0x7f040497, 0x7f040498, 0x7f04049f, 0x7f0404a3,
  };
  public static final int[] ARR_v1 = new int[] {
    0x7f040298, 0x7f040299,
  };
  public static final int[] ARR_w1 = new int[] {
    0x010101a5, 0x0101031f, 0x01010647, 0x7f04002d, 0x7f04028c,
  };
  public static final int[] ARR_x1 = new int[] {
    0x01010107, 0x7f04007c, 0x7f040082, 0x7f040083,
  };
  /**
   * ARR_y1 holds 124 entries. Its long run starting at 0x7f04029d is shared in large part with
   * ARR_z1, ARR_B1 and ARR_v2, but each of those arrays leaves out or adds different single
   * values, so positions after the first difference do not line up.
   */
  public static final int[] ARR_y1 = new int[] {
    0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
    0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321,
    0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5,
    0x010103b6, 0x010103fa, 0x01010440, 0x7f040030, 0x7f040031, 0x7f040053, 0x7f040054, 0x7f040055,
    0x7f0400d1, 0x7f040142, 0x7f040143, 0x7f0401c1, 0x7f040214, 0x7f040215, 0x7f040216, 0x7f040217,
    0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f04021f,
    0x7f040220, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040239, 0x7f04029d,
    0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5,
    0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad,
    0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5,
    0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd,
    0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5,
    0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1,
    0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7, 0x7f0402db, 0x7f0402e3,
    0x7f040350, 0x7f040351, 0x7f04037c, 0x7f040383, 0x7f040388, 0x7f040395, 0x7f040396, 0x7f040397,
    0x7f0404b8, 0x7f0404ba, 0x7f0404bc, 0x7f0404ce,
  };
  /**
   * ARR_z1 holds 115 entries. Unlike ARR_y1, it contains 0x7f040292 and 0x7f0402dc and lacks the
   * 0x7f0404xx values at its end.
   */
  public static final int[] ARR_z1 = new int[] {
    0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100dc, 0x010100f4,
    0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120,
    0x0101013f, 0x01010140, 0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x01010440, 0x0101053b,
    0x0101053c, 0x7f040053, 0x7f040054, 0x7f040055, 0x7f0400d1, 0x7f0400f5, 0x7f0400f6, 0x7f0400f7,
    0x7f0400f8, 0x7f0400f9, 0x7f04013f, 0x7f040142, 0x7f040143, 0x7f040214, 0x7f040215, 0x7f040216,
    0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f04021e,
    0x7f04021f, 0x7f040220, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040239,
    0x7f040292, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3,
    0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab,
    0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3,
    0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb,
    0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3,
    0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f0402cf,
    0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7,
    0x7f0402db, 0x7f0402dc, 0x7f0402e3,
  };
  public static final int[] ARR_A1 = new int[] {
    0x7f040145, 0x7f040387,
  };
  /**
   * ARR_B1 holds 122 entries. It goes straight from 0x7f0402ae to 0x7f0402b0 and from 0x7f0402c5
   * to 0x7f0402c7, so every later value sits at a lower index than the same value in ARR_y1.
   */
  public static final int[] ARR_B1 = new int[] {
    0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
    0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010101b5, 0x010101b6, 0x0101031f,
    0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
    0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f040030, 0x7f040031, 0x7f040053,
    0x7f040054, 0x7f040055, 0x7f0400d1, 0x7f04013e, 0x7f040142, 0x7f040143, 0x7f0401b1, 0x7f0401c1,
    0x7f040214, 0x7f040215, 0x7f040216, 0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b,
    0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f04021f, 0x7f040220, 0x7f040222, 0x7f040223, 0x7f040224,
    0x7f040225, 0x7f040226, 0x7f040239, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1,
    0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9,
    0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2,
    0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba,
    0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2,
    0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f0402cf,
    0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7,
    0x7f0402db, 0x7f0402e3, 0x7f040350, 0x7f040351, 0x7f04037c, 0x7f040383, 0x7f040388, 0x7f040397,
    0x7f0404ba, 0x7f0404bc,
  };
  public static final int[] ARR_C1 = new int[] {
    0x7f04028b, 0x7f0403ee,
  };
  public static final int[] ARR_D1 = new int[] {
    0x010100b3, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f0402cb, 0x7f0402d9, 0x7f0402da,
  };
  /**
   * ARR_E1 holds 11 entries. Its run from 0x7f04019e to 0x7f0401a7 skips 0x7f0401a4, which ARR_a
   * contains.
   */
  public static final int[] ARR_E1 = new int[] {
    0x7f040038, 0x7f04019e, 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f0401a5,
    0x7f0401a6, 0x7f0401a7, 0x7f04032d,
  };
  public static final int[] ARR_F1 = new int[] {
    0x7f040036, 0x7f040037, 0x7f040052, 0x7f040113, 0x7f0401c6, 0x7f040236, 0x7f0403d6, 0x7f040483,
  };
  /**
   * ARR_G1 holds only 0x7f0401d5. That value also appears in ARR_a, ARR_k, ARR_R, ARR_H1, ARR_L1,
   * ARR_E2, ARR_e4, ARR_g4 and ARR_q5, at a different index in most of them.
   */
  public static final int[] ARR_G1 = new int[] {
    0x7f0401d5,
  };
  public static final int[] ARR_H1 = new int[] {
    0x7f04010a, 0x7f0401d5, 0x7f0401f6, 0x7f040243, 0x7f0403c8, 0x7f0403cc,
  };
  public static final int[] ARR_I1 = new int[] {
    0x7f040056, 0x7f040057,
  };
  /**
   * ARR_L1 holds 17 entries and ends with 0x7f0404c3 at index 16. Its entries at indices 12 to 14
   * include the pair held in ARR_E3.
   */
  public static final int[] ARR_L1 = new int[] {
    0x0101000e, 0x7f04004a, 0x7f04004b, 0x7f040064, 0x7f0401d5, 0x7f0401e3, 0x7f040202, 0x7f040203,
    0x7f040243, 0x7f04024f, 0x7f040326, 0x7f040392, 0x7f0403aa, 0x7f0403be, 0x7f0403c1, 0x7f0403c8,
    0x7f0404c3,
  };
  /**
   * ARR_b2 holds only 0x7f040056, which is also the first entry of ARR_I1.
   */
  public static final int[] ARR_b2 = new int[] {
    0x7f040056,
  };
  public static final int[] ARR_d2 = new int[] {
    0x7f040281, 0x7f0402e8,
  };
  /**
   * ARR_g2 is a fully contiguous run of seven values, 0x7f040229 to 0x7f04022f. Here, and only in
   * such runs, index i holds 0x7f040229 plus i, so index 6 holds 0x7f04022f.
   */
  public static final int[] ARR_g2 = new int[] {
    0x7f040229, 0x7f04022a, 0x7f04022b, 0x7f04022c, 0x7f04022d, 0x7f04022e, 0x7f04022f,
  };
  public static final int[] ARR_h2 = new int[] {
    0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040227, 0x7f040230, 0x7f040231,
    0x7f040232, 0x7f0404c1,
  };
  public static final int[] ARR_i2 = new int[] {
    0x01010109, 0x01010200, 0x7f040234,
  };
  /**
   * ARR_m2 holds 12 entries, all with the 0x0101 prefix. It ends with the contiguous run
   * 0x01010510 to 0x01010513.
   */
  public static final int[] ARR_m2 = new int[] {
    0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
    0x01010510, 0x01010511, 0x01010512, 0x01010513,
  };
  public static final int[] ARR_n2 = new int[] {
    0x010101a5, 0x01010514,
  };
  public static final int[] ARR_o2 = new int[] {
    0x7f04002f, 0x7f040061, 0x7f040076, 0x7f040155, 0x7f04019b, 0x7f04025c, 0x7f04025d, 0x7f04025e,
    0x7f04025f, 0x7f04036b, 0x7f0403ac, 0x7f0403ad, 0x7f0403b0, 0x7f0404d0,
  };
  public static final int[] ARR_p2 = new int[] {
    0x7f04036d, 0x7f04036f, 0x7f040370, 0x7f040373,
  };
  /**
   * ARR_q2 holds 19 entries. It starts with the contiguous run 0x0101031f to 0x01010328, which
   * ARR_r2 and ARR_t2 do not contain in full.
   */
  public static final int[] ARR_q2 = new int[] {
    0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326,
    0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f04019d, 0x7f040235, 0x7f040350, 0x7f040352,
    0x7f0404b8, 0x7f0404ba, 0x7f0404bc,
  };
  /**
   * ARR_r2 and ARR_t2 both hold 21 entries and agree on their first 16. At index 16, ARR_r2 holds
   * 0x7f0404d2 while ARR_t2 holds 0x7f0404d1, and every later index is shifted by one value
   * between them.
   */
  public static final int[] ARR_r2 = new int[] {
    0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328,
    0x010103fa, 0x01010440, 0x7f04019d, 0x7f040235, 0x7f040350, 0x7f040352, 0x7f0404ba, 0x7f0404bc,
    0x7f0404d2, 0x7f0404d3, 0x7f0404d4, 0x7f0404d5, 0x7f0404d6,
  };
  public static final int[] ARR_s2 = new int[] {
    0x7f04019d, 0x7f0401c1, 0x7f040235, 0x7f040289, 0x7f040352, 0x7f04037c, 0x7f04037e, 0x7f04037f,
    0x7f040380, 0x7f040381, 0x7f0403d0, 0x7f0404ba,
  };
  public static final int[] ARR_t2 = new int[] {
    0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328,
    0x010103fa, 0x01010440, 0x7f04019d, 0x7f040235, 0x7f040350, 0x7f040352, 0x7f0404ba, 0x7f0404bc,
    0x7f0404d1, 0x7f0404d2, 0x7f0404d3, 0x7f0404d4, 0x7f0404d5,
  };
  public static final int[] ARR_u2 = new int[] {
    0x7f040235, 0x7f040352, 0x7f040353, 0x7f040354, 0x7f040362, 0x7f040364, 0x7f040365, 0x7f0404be,
    0x7f0404bf, 0x7f0404c0, 0x7f0404cb, 0x7f0404cc, 0x7f0404cd,
  };
  /**
   * ARR_v2 holds 76 entries. It shares much of ARR_y1's long run but lacks 0x7f0402bf and ends
   * with four values from 0x7f040325 to 0x7f040332 not found in ARR_y1.
   */
  public static final int[] ARR_v2 = new int[] {
    0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5,
    0x010103b6, 0x7f040053, 0x7f040054, 0x7f040055, 0x7f0400d1, 0x7f040142, 0x7f040143, 0x7f040239,
    0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4,
    0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac,
    0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4,
    0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc,
    0x7f0402bd, 0x7f0402be, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5,
    0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1,
    0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7, 0x7f0402db, 0x7f0402e3,
    0x7f040325, 0x7f040329, 0x7f04032e, 0x7f040332,
  };
  public static final int[] ARR_w2 = new int[] {
    0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f0401b6, 0x7f0401bb, 0x7f04032a,
    0x7f0403c7,
  };
  public static final int[] ARR_x2 = new int[] {
    0x010100b3, 0x010100f4, 0x010100f5, 0x01010181,
  };
  public static final int[] ARR_y2 = new int[] {
    0x7f040260, 0x7f040264,
  };
  public static final int[] ARR_z2 = new int[] {
    0x010102ac, 0x010102ad,
  };
  /**
   * ARR_A2 is a contiguous run, so index i holds 0x7f040043 plus i, from 0x7f040043 at index 0 to
   * 0x7f040046 at index 3.
   */
  public static final int[] ARR_A2 = new int[] {
    0x7f040043, 0x7f040044, 0x7f040045, 0x7f040046,
  };
  public static final int[] ARR_B2 = new int[] {
    0x7f0402fc, 0x7f0402fd, 0x7f0402fe, 0x7f0402ff, 0x7f040300, 0x7f040301,
  };
  public static final int[] ARR_C2 = new int[] {
    0x01010220,
  };
  /**
   * ARR_E2 holds 21 entries. It opens with six 0x0101 values, and its run from 0x7f040252 to
   * 0x7f040257 skips 0x7f040255.
   */
  public static final int[] ARR_E2 = new int[] {
    0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f04004a, 0x7f04004b,
    0x7f04015d, 0x7f0401d5, 0x7f040250, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040256, 0x7f040257,
    0x7f0403aa, 0x7f0403be, 0x7f0403c1, 0x7f0403f1, 0x7f0403f2,
  };
  public static final int[] ARR_Y2 = new int[] {
    0x7f0400d6, 0x7f0403bb, 0x7f0403cf,
  };
  public static final int[] ARR_c3 = new int[] {
    0x0101020d, 0x7f0401a8, 0x7f0401a9, 0x7f0401aa, 0x7f0401ab, 0x7f04035f, 0x7f04039c, 0x7f0404e5,
    0x7f0404e6, 0x7f0404e7,
  };
  public static final int[] ARR_l3 = new int[] {
    0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f04026e, 0x7f04027a, 0x7f04027b, 0x7f040282,
    0x7f040283, 0x7f040287,
  };
  public static final int[] ARR_w3 = new int[] {
    0x010101e5, 0x7f0400c2, 0x7f0400d8, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0403aa, 0x7f0403be,
    0x7f0403c1, 0x7f0403eb, 0x7f0403f1, 0x7f0403f2,
  };
  /**
   * ARR_x3 and ARR_B3 hold identical contents, 0x7f040082 and 0x7f0404c5, in two separate array
   * objects. Comparing the fields with == gives false. ARR_F5 holds the second of these values
   * alone.
   */
  public static final int[] ARR_x3 = new int[] {
    0x7f040082, 0x7f0404c5,
  };
  public static final int[] ARR_A3 = new int[] {
    0x7f0401b7, 0x7f0401b9, 0x7f0401ba, 0x7f0401bc,
  };
  public static final int[] ARR_B3 = new int[] {
    0x7f040082, 0x7f0404c5,
  };
  /**
   * The two values in ARR_E3 also appear side by side in ARR_T, ARR_o0, ARR_L1, ARR_E2, ARR_w3,
   * ARR_g4, ARR_n5 and ARR_y6.
   */
  public static final int[] ARR_E3 = new int[] {
    0x7f0403be, 0x7f0403c1,
  };
  /**
   * ARR_H3 and ARR_L3 differ only at index 0, 0x010104b6 here and 0x01010034 there, and share
   * their entries at indices 1 and 2.
   */
  public static final int[] ARR_H3 = new int[] {
    0x010104b6, 0x0101057f, 0x7f0402e7,
  };
  public static final int[] ARR_L3 = new int[] {
    0x01010034, 0x0101057f, 0x7f0402e7,
  };
  public static final int[] ARR_P3 = new int[] {
    0x7f0400fe, 0x7f04028a,
  };
  public static final int[] ARR_Q3 = new int[] {
    0x7f040359, 0x7f0403fa, 0x7f040496,
  };
  /**
   * ARR_U3 shares its first five values with ARR_V3 but ends with 0x010101e0, which ARR_V3 does
   * not contain. In ARR_V3, those shared values occupy indices 1 to 3, 5 and 6, not 0 to 4.
   */
  public static final int[] ARR_U3 = new int[] {
    0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0,
  };
  public static final int[] ARR_V3 = new int[] {
    0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1,
    0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f04000f, 0x7f040023, 0x7f040025,
    0x7f04002e, 0x7f040146, 0x7f040256, 0x7f040257, 0x7f040361, 0x7f0403c5, 0x7f0404aa,
  };
  public static final int[] ARR_W3 = new int[] {
    0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f040391,
    0x7f0403f3,
  };
  /**
   * ARR_X3 is a contiguous run of six, 0x7f040333 to 0x7f040338, so index 5 holds 0x7f040338.
   */
  public static final int[] ARR_X3 = new int[] {
    0x7f040333, 0x7f040334, 0x7f040335, 0x7f040336, 0x7f040337, 0x7f040338,
  };
  public static final int[] ARR_Y3 = new int[] {
    0x7f040030, 0x7f040031, 0x7f0401c1, 0x7f04034f, 0x7f040351, 0x7f04037c, 0x7f040395, 0x7f040396,
    0x7f040397, 0x7f0404ba,
  };
  public static final int[] ARR_Z3 = new int[] {
    0x7f040363, 0x7f040366,
  };
  public static final int[] ARR_a4 = new int[] {
    0x7f040034, 0x7f04019c, 0x7f040292, 0x7f040339, 0x7f040350, 0x7f0403c9,
  };
  public static final int[] ARR_b4 = new int[] {
    0x7f0401ac, 0x7f040293,
  };
  public static final int[] ARR_c4 = new int[] {
    0x7f04043d, 0x7f04043e, 0x7f04043f,
  };
  public static final int[] ARR_d4 = new int[] {
    0x01010155, 0x01010159, 0x010101a5, 0x7f0402fb, 0x7f0403be,
  };
  public static final int[] ARR_e4 = new int[] {
    0x7f04004a, 0x7f0401d5, 0x7f04026c, 0x7f04026d, 0x7f040272, 0x7f040273, 0x7f040277, 0x7f040278,
    0x7f040279, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f04028f, 0x7f04032b,
  };
  public static final int[] ARR_f4 = new int[] {
    0x7f04023c, 0x7f040275, 0x7f04032c,
  };
  /**
   * ARR_g4 holds 34 entries. Its run from 0x7f04027a to 0x7f040280 is contiguous, while nearby
   * values such as 0x7f040275 and 0x7f040276 are absent.
   */
  public static final int[] ARR_g4 = new int[] {
    0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f040067, 0x7f0401b9, 0x7f0401ba, 0x7f0401cc,
    0x7f0401d5, 0x7f04023c, 0x7f04026d, 0x7f04026f, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274,
    0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040284,
    0x7f040287, 0x7f040288, 0x7f04032b, 0x7f0403be, 0x7f0403c1, 0x7f0403f4, 0x7f0403f5, 0x7f0403f6,
    0x7f0403f7, 0x7f0404ab,
  };
  public static final int[] ARR_N4 = new int[] {
    0x7f0400fb, 0x7f04043c,
  };
  public static final int[] ARR_O4 = new int[] {
    0x7f040039, 0x7f0401be, 0x7f0401bf, 0x7f0401c0, 0x7f0402e6, 0x7f040321, 0x7f040328, 0x7f040355,
    0x7f04035d, 0x7f040368, 0x7f0403ab, 0x7f0403db, 0x7f0403dc, 0x7f0403dd, 0x7f0403de, 0x7f0403df,
    0x7f0404ac, 0x7f0404ad, 0x7f0404ae,
  };
  public static final int[] ARR_P4 = new int[] {
    0x01010176, 0x010102c9, 0x7f04036a,
  };
  public static final int[] ARR_Q4 = new int[] {
    0x7f0403e8,
  };
  public static final int[] ARR_R4 = new int[] {
    0x010100dc, 0x0101031f, 0x7f0402bf, 0x7f040350, 0x7f0404ce,
  };
  public static final int[] ARR_S4 = new int[] {
    0x7f040318,
  };
  public static final int[] ARR_U4 = new int[] {
    0x7f040330, 0x7f0404c6,
  };
  public static final int[] ARR_V4 = new int[] {
    0x7f04036c, 0x7f040372,
  };
  public static final int[] ARR_W4 = new int[] {
    0x010100c4, 0x010100eb, 0x010100f1, 0x7f040204, 0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208,
    0x7f040294, 0x7f0403a9, 0x7f0403d5, 0x7f0403e1,
  };
  public static final int[] ARR_X4 = new int[] {
    0x7f040268,
  };
  /**
   * ARR_Z4 holds 0x7f04005d, the one value ARR_T skips between 0x7f04005c and 0x7f04005e.
   */
  public static final int[] ARR_Z4 = new int[] {
    0x7f04005d,
  };
  public static final int[] ARR_b5 = new int[] {
    0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f040100, 0x7f04013d, 0x7f0401ad, 0x7f040238,
    0x7f040258, 0x7f040291, 0x7f040398, 0x7f040399, 0x7f0403b5, 0x7f0403b6, 0x7f0403f8, 0x7f040401,
    0x7f0404cf,
  };
  public static final int[] ARR_c5 = new int[] {
    0x7f040158, 0x7f040159, 0x7f04015a, 0x7f04015b, 0x7f04015c, 0x7f04015e, 0x7f04015f, 0x7f040160,
    0x7f040161, 0x7f040162,
  };
  public static final int[] ARR_n5 = new int[] {
    0x7f04014d, 0x7f04014e, 0x7f04014f, 0x7f040150, 0x7f040151, 0x7f040152, 0x7f040153, 0x7f0403be,
    0x7f0403c1, 0x7f0403f1, 0x7f0403f2,
  };
  public static final int[] ARR_o5 = new int[] {
    0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f04023a, 0x7f04023b, 0x7f04028d,
    0x7f04028e, 0x7f040484, 0x7f040485, 0x7f040486, 0x7f040487, 0x7f040488, 0x7f04048c, 0x7f04048d,
    0x7f04048e, 0x7f040492, 0x7f0404b0, 0x7f0404b1, 0x7f0404b2, 0x7f0404b4,
  };
  public static final int[] ARR_p5 = new int[] {
    0x7f0403d2, 0x7f0403d3, 0x7f0403d4,
  };
  public static final int[] ARR_q5 = new int[] {
    0x0101011f, 0x7f040024, 0x7f040032, 0x7f040047, 0x7f04004a, 0x7f04004b, 0x7f0401d5, 0x7f040322,
  };
  public static final int[] ARR_z5 = new int[] {
    0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f04038b,
  };
  public static final int[] ARR_A5 = new int[] {
    0x010100d0, 0x7f040144,
  };
  /**
   * ARR_B5 is equal by content to ARR_h, but each is a separate array object.
   */
  public static final int[] ARR_B5 = new int[] {
    0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d,
  };
  /**
   * ARR_C5 holds only 0x01010199, which also appears in ARR_i and ARR_j.
   */
  public static final int[] ARR_C5 = new int[] {
    0x01010199,
  };
  public static final int[] ARR_D5 = new int[] {
    0x7f0401ae,
  };
  public static final int[] ARR_E5 = new int[] {
    0x01010124, 0x01010125, 0x01010142, 0x7f0403ca, 0x7f0403da, 0x7f04041c, 0x7f04041d, 0x7f04041f,
    0x7f040489, 0x7f04048a, 0x7f04048b, 0x7f0404af, 0x7f0404b6, 0x7f0404b7,
  };
  public static final int[] ARR_F5 = new int[] {
    0x7f0404c5,
  };
  public static final int[] ARR_G5 = new int[] {
    0x01010002, 0x010100f2, 0x0101014f,
  };
  /**
   * ARR_H5 holds 26 entries from 0x7f040420 to 0x7f04043b. It skips 0x7f040436 and 0x7f040438, so
   * index 22 holds 0x7f040437 rather than 0x7f040436.
   */
  public static final int[] ARR_H5 = new int[] {
    0x7f040420, 0x7f040421, 0x7f040422, 0x7f040423, 0x7f040424, 0x7f040425, 0x7f040426, 0x7f040427,
    0x7f040428, 0x7f040429, 0x7f04042a, 0x7f04042b, 0x7f04042c, 0x7f04042d, 0x7f04042e, 0x7f04042f,
    0x7f040430, 0x7f040431, 0x7f040432, 0x7f040433, 0x7f040434, 0x7f040435, 0x7f040437, 0x7f040439,
    0x7f04043a, 0x7f04043b,
  };
  public static final int[] ARR_i6 = new int[] {
    0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
    0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f040228, 0x7f040231, 0x7f040440, 0x7f040477,
  };
  public static final int[] ARR_w6 = new int[] {
    0x7f040472,
  };
  /**
   * ARR_y6 holds 65 entries, indices 0 to 64, which matches the range of the int constants above.
   * Nothing in the class links the two, though.
   */
  public static final int[] ARR_y6 = new int[] {
    0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x7f04006b, 0x7f04006c, 0x7f04006d,
    0x7f04006e, 0x7f04006f, 0x7f040070, 0x7f040071, 0x7f040072, 0x7f040073, 0x7f040074, 0x7f040075,
    0x7f040163, 0x7f040164, 0x7f040165, 0x7f040166, 0x7f040167, 0x7f040168, 0x7f0401db, 0x7f0401dc,
    0x7f0401dd, 0x7f0401de, 0x7f0401df, 0x7f0401e0, 0x7f0401e4, 0x7f0401e5, 0x7f0401e6, 0x7f0401e7,
    0x7f0401e8, 0x7f0401e9, 0x7f0401ea, 0x7f0401ed, 0x7f04023e, 0x7f04023f, 0x7f040240, 0x7f040241,
    0x7f040246, 0x7f040247, 0x7f040249, 0x7f04024a, 0x7f040377, 0x7f040378, 0x7f040379, 0x7f04037a,
    0x7f04037b, 0x7f040384, 0x7f040385, 0x7f040386, 0x7f04038e, 0x7f04038f, 0x7f040390, 0x7f0403be,
    0x7f0403c1, 0x7f0403e3, 0x7f0403e4, 0x7f0403e5, 0x7f0403e6, 0x7f0403e7, 0x7f0403fe, 0x7f0403ff,
    0x7f040400,
  };
  public static final int[] ARR_K7 = new int[] {
    0x01010034, 0x7f0401e1, 0x7f0401e2,
  };
  /**
   * ARR_O7 holds 30 entries. Its run from 0x7f040147 to 0x7f04014c also appears in ARR_a, at
   * indices 5 to 10 here and 3 to 8 there.
   */
  public static final int[] ARR_O7 = new int[] {
    0x010100af, 0x01010140, 0x7f04007d, 0x7f040108, 0x7f040109, 0x7f040147, 0x7f040148, 0x7f040149,
    0x7f04014a, 0x7f04014b, 0x7f04014c, 0x7f0402f9, 0x7f0402fa, 0x7f040323, 0x7f04032b, 0x7f040357,
    0x7f040358, 0x7f04038b, 0x7f0403f9, 0x7f0403fb, 0x7f0403fc, 0x7f040495, 0x7f040499, 0x7f04049a,
    0x7f04049b, 0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f0404a0, 0x7f0404a1,
  };
  public static final int[] ARR_P7 = new int[] {
    0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f04004a,
  };
  public static final int[] ARR_Q7 = new int[] {
    0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
    0x01010328, 0x010103fa, 0x01010440, 0x7f0404b8,
  };
  public static final int[] ARR_R7 = new int[] {
    0x010100d0, 0x7f040040, 0x7f040140, 0x7f040141, 0x7f0401d0, 0x7f040293, 0x7f04034d, 0x7f04037c,
    0x7f0403e2, 0x7f0404b9, 0x7f0404bb,
  };
  public static final int[] ARR_S7 = new int[] {
    0x7f040144, 0x7f0403a5, 0x7f0403a6, 0x7f0403a7, 0x7f0403a8,
  };
  /**
   * ARR_T7 starts with 0x01010000, the smallest entry of any array in the class.
   */
  public static final int[] ARR_T7 = new int[] {
    0x01010000, 0x010100da, 0x7f04036e, 0x7f040371, 0x7f040481,
  };
  public static final int[] ARR_U7 = new int[] {
    0x010100d4, 0x7f04004a, 0x7f04004b,
  };
  /**
   * ARR_V7 holds only 0x010100c4, which is also the first entry of ARR_y1, ARR_z1, ARR_B1 and
   * ARR_v2.
   */
  public static final int[] ARR_V7 = new int[] {
    0x010100c4,
  };
  /**
   * ARR_W7 is the last array built during class initialization. Its three entries, 0x010100d0,
   * 0x010100f2 and 0x010100f3, all share the 0x0101 prefix.
   */
  public static final int[] ARR_W7 = new int[] {
    0x010100d0, 0x010100f2, 0x010100f3,
  };
}
