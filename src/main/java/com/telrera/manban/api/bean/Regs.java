/*
 * Holds a list of Register entries in its regs field.
 */
package com.telrera.manban.api.bean;

import java.util.List;

public class Regs {
    public List<Register> regs;
}
