/*
 * Holds a list of Appointment entries in one public field.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Appointment;

import java.util.List;

public class Appointments {
	public List<Appointment> appointments;
}
