/*
 * Holds a flat set of named int constants with no behaviour of its own. A constant's name spells
 * its value in hexadecimal. For example, 0x246d4e8e is 611143310.
 */
package org.telegram.newchange.tgnet;

/**
 * Values with the top bit set appear as negative ints, because a Java int is signed 32-bit.
 */
public class HttpIntWith16 {

    public final static int _0x246d4e8e = 611143310;
    public final static int _0x3aea199a = 988420506;
    public final static int _0x3e392bb = 65245883;
    public final static int _0x408c0d8a = 1082920330;
    public final static int _0x538b283a = 1401628730;
    public final static int _0x58f01737 = 1492129591;
    public final static int _0x595d8378 = 1499300728;
    public final static int _0x599532e2 = 1502950114;
    public final static int _0x5ae74afa = 1525107450;


    public final static int _0x5ec5aa9c = 1590012572;
    public final static int _0x662f8850 = 1714391120;

    public final static int _0x7c210c23 = 2082540579;
    public final static int _0x7e44b70b = 2118432523;
    /**
     * For example, 0xfa469ec3 read as a signed 32-bit int is -96035133: 0xffffffff minus
     * 0xfa469ec3 is 0x05b9613c, which is 96035132, and adding one gives 96035133.
     */
    public final static int _0x865907ba = -2040985670;
    public final static int _0x8d22f1fb = -1927089669;
    public final static int _0xadec3aee = -1377027346;
    public final static int _0xb0c87e31 = -1329037775;
    public final static int _0xb4670944 = -1268315836;
    public final static int _0xc81711a = 209809690;
    public final static int _0xd41b94d9 = -736389927;
    public final static int _0xdbe9aef7 = -605442313;
    public final static int _0xde0c351e = -569625314;
    public final static int _0xe876b39c = -394873956;
    public final static int _0xed2a16b4 = -316008780;
    public final static int _0xf51b186d = -182773651;
    public final static int _0xf5d27282 = -170757502;
    public final static int _0xf988514b = -108506805;
    public final static int _0xfa469ec3 = -96035133;
}
