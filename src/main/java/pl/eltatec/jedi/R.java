package pl.eltatec.jedi;

/**
 * Resource identifiers matching the contents of the /res folders.
 * 
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background1=0x7f020000;
        public static final int background2=0x7f020001;
        public static final int background3=0x7f020002;
        public static final int black=0x7f020003;
        public static final int buttoinfo1=0x7f020004;
        public static final int buttoinfo2=0x7f020005;
        public static final int buttonback2=0x7f020006;
        public static final int buttonforce1=0x7f020007;
        public static final int buttonforce2=0x7f020008;
        public static final int buttonsword1=0x7f020009;
        public static final int buttonsword2=0x7f02000a;
        public static final int buttonthrow1=0x7f02000b;
        public static final int buttonthrow2=0x7f02000c;
        public static final int cristalblue=0x7f02000d;
        public static final int cristalgreen=0x7f02000e;
        public static final int cristalpurple=0x7f02000f;
        public static final int cristalred=0x7f020010;
        public static final int cristalyellow=0x7f020011;
        public static final int force1=0x7f020012;
        public static final int force2=0x7f020013;
        public static final int force3=0x7f020014;
        public static final int force4=0x7f020015;
        public static final int force5=0x7f020016;
        public static final int force6=0x7f020017;
        public static final int icon=0x7f020018;
        public static final int s1green=0x7f020019;
        public static final int s1red=0x7f02001a;
        public static final int s2green=0x7f02001b;
        public static final int s2red=0x7f02001c;
        public static final int s3green=0x7f02001d;
        public static final int s3red=0x7f02001e;
        public static final int sabre1=0x7f02001f;
        public static final int sabre3=0x7f020020;
        public static final int sabre5=0x7f020021;
        public static final int sabre7=0x7f020022;
        public static final int spurple1=0x7f020023;
        public static final int spurple2=0x7f020024;
        public static final int spurple3=0x7f020025;
        public static final int syellow1=0x7f020026;
        public static final int syellow2=0x7f020027;
        public static final int syellow3=0x7f020028;
        public static final int transparent=0x7f020029;
    }
    public static final class id {
        public static final int frame=0x7f060001;
        public static final int ratelink=0x7f060000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int framelayout=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class raw {
        public static final int force1=0x7f040000;
        public static final int m1=0x7f040001;
        public static final int m2=0x7f040002;
        public static final int m3=0x7f040003;
        public static final int m4=0x7f040004;
        public static final int m5=0x7f040005;
        public static final int m6=0x7f040006;
        public static final int m7=0x7f040007;
        public static final int swordback=0x7f040008;
        public static final int swordoff=0x7f040009;
        public static final int swordonn=0x7f04000a;
    }
    public static final class string {
        public static final int about_title=0x7f050001;
        public static final int app_name=0x7f050000;
    }
}
