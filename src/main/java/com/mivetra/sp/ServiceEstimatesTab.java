/*
 * The leads slot of Product_Invoice's bottom bar. That slot opens Lead_tab on every other screen
 * with the bar, so this screen shows the same lead tabs.
 */
package com.mivetra.sp;

public class ServiceEstimatesTab extends Lead_tab {
}
