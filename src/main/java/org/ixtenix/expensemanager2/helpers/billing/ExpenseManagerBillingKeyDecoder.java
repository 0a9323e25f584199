/*
 * Supplies six fixed string pieces to KeyDecoder through the overridden hooks part0 through part5.
 * The class holds no logic of its own: each method only returns a constant string built from two
 * literals joined at compile time.
 */
package org.ixtenix.expensemanager2.helpers.billing;

import org.ixtenix.common.helpers.KeyDecoder;

public class ExpenseManagerBillingKeyDecoder extends KeyDecoder {
    /**
     * The hooks are protected, so these pieces can be reached only from KeyDecoder, its subclasses
     * and classes in this package.
     */
    @Override
    protected String part0() {
        return "MjMyMTM0MDI4MjM0MDMzMDY4MDc0MDEwMDA4MTUyMDk3MTYzMDIxMDYwMjQ3MDMwMjM0MDkyMjM2MTU3MTQxMTIyMTk3MTk4MDM5MDI2MDQ0MTk0MDc4MDkzMjA0MjAwMDg5MDMyMDk5" +
                "MTIzMTU4MTQxMDQxMTQxMDI4MDYwMDIyMDM3MDAyMDAzMDAxMDAwMDAx";
    }

    @Override
    protected String part1() {
        return "MTI3MjE3MDA0MDQwMTkzMTQxMjIwMDM3MTQ2MTA4MDE4MjQzMTI5MTQ4MTI2MjQ4MDg2MTg3MDYwMDY5MDU3MjUzMjE2MTMxMTY4MTM2MTY1MDM2MDY0MDgzMDg4MDEwMDQyMDY5MDgz" +
                "MTg2MjMxMTY1MTcxMjE4MDQ1MjE3MDI4MjMyMDA3MTMzMDgyMTY4MDE0";
    }

    @Override
    protected String part2() {
        return "MDQ4MTMwMDAxMDM0MDQ4MDEzMDA2MDA5MDQyMTM0MDcyMTM0MjQ3MDEzMDAxMDAxMDAxMDA1MDAwMDAzMTMwMDAxMDE1MDAwMDQ4MTMwMDAxMDEwMDAyMTMwMDAxMDAxMDAwMTU0" +
                "MTgyMTI0MDc4MTMzMDgxMDgyMDYzMTczMTA4MjA1MTIzMDEyMTM5MDMwMTQ3";
    }

    @Override
    protected String part3() {
        return "MjE2MTA5MTE4MjQ3MDc2MjUwMDg5MjExMTA1MDk0MDAwMDE4MTk3MTAzMDg4MjQ5MTQyMDE2MTg5MTIyMDA3MTE5MTAzMTg2MjU0MDYxMTEzMTYwMDgwMjE3MjE2MDAzMTcwMTMyMTM0" +
                "MTUxMDUzMDQ5MTk5MDMzMTQ1MDM0MDM4MTMzMjUwMDI1MDU1MjIxMjEw";
    }

    @Override
    protected String part4() {
        return "MDkzMTA3MDU4MDkwMjIxMDE4MTY0MDU3MDk3MDc0MDcyMjI2MTUzMTU4MDUxMjIxMDk2MDE0MjA3MTk5MDA2MTY0MTIzMjE5MTQ2MTU0MDExMjM5MDk5MTMxMDMwMDQ5MDc1MTc1MTIy" +
                "MDk0MDgyMTUxMTgyMDAzMDU0MTA4MDMyMDgxMjAyMDE5MDUyMTM5MjA0";
    }

    @Override
    protected String part5() {
        // Last of the six pieces; like the other parts, it returns a constant string built from
        // two literals.
        return "MTU5MDY0MTkwMTY3MjQ2MTExMDIwMDc5MTI3MTk3MTU3MTM4MjQ0MDU5MjA3MTk1MjA0MjUxMTg4MTIzMjU0MDkxMDgzMTA3MTI5MTY0MDUzMDk1MTcyMTMxMDc4MjUzMTM3MDgz" +
                "MjI1MjIyMjI3MDY3MjA5MjE4MjA5MjExMTM3MTI3MDg4MDY4MDY0MDY5MDU5";
    }
}
