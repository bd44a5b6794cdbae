-- Event database of swe2012. The build turns this file into assets/data/course_0.jet (SQLite).
-- Dates are yyyy-MM-dd, times HH:mm:ss. Every index table holds the key of its main table plus
-- one value column; the key is joined as a.<key> = x.<key>.
BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Sessions. parent is '' for a top-level session, else the sessionid of its parent.
CREATE TABLE agenda (sessionid TEXT PRIMARY KEY, sessnum TEXT, title TEXT, description TEXT,
	date TEXT, start TEXT, stop TEXT, location TEXT, parent TEXT DEFAULT '');
INSERT INTO agenda VALUES ('101', 'K1', 'Opening Keynote: Software at Scale', 'How large teams ship software every day without breaking it.', '2012-10-25', '09:00:00', '10:00:00', 'Room A', '');
INSERT INTO agenda VALUES ('102', 'W1', 'Testing Android Apps', 'Unit, integration and UI tests for mobile apps.', '2012-10-25', '10:30:00', '12:00:00', 'Room B', '');
INSERT INTO agenda VALUES ('103', 'W1a', 'Hands-on: Tests without a Device', 'A short lab inside the testing workshop.', '2012-10-25', '10:30:00', '11:15:00', 'Room B', '102');
INSERT INTO agenda VALUES ('106', 'W3', 'Maps and Floor Plans', 'Drawing venues and finding your way.', '2012-10-25', '10:30:00', '11:30:00', 'Expo Hall', '');
-- Starts while 102 runs, in the room nearest to 102's room B (near me orders by distance).
INSERT INTO agenda VALUES ('107', 'W4', 'Lightning Talks', 'Five minutes, one idea.', '2012-10-25', '11:00:00', '11:30:00', 'Room A', '');
INSERT INTO agenda VALUES ('105', 'W2', 'Building Event Apps', 'From a data feed to a guide in the pocket.', '2012-10-26', '09:00:00', '10:30:00', 'Room B', '');
INSERT INTO agenda VALUES ('104', 'K2', 'Closing Keynote: The Next Decade', 'Where software engineering goes from here.', '2012-10-26', '16:00:00', '17:00:00', 'Room A', '');

-- categoryid holds the category name (attribute s of categories_0.xml).
CREATE TABLE agenda_category_index (sessionid TEXT, categoryid TEXT);
INSERT INTO agenda_category_index VALUES ('101', 'Keynote');
INSERT INTO agenda_category_index VALUES ('104', 'Keynote');
INSERT INTO agenda_category_index VALUES ('102', 'Workshop');
INSERT INTO agenda_category_index VALUES ('103', 'Workshop');
INSERT INTO agenda_category_index VALUES ('105', 'Workshop');
INSERT INTO agenda_category_index VALUES ('106', 'Workshop');
INSERT INTO agenda_category_index VALUES ('107', 'Workshop');

-- orgid is the id of the org and exhibitors rows.
CREATE TABLE agenda_exhibitor_index (sessionid TEXT, orgid TEXT);
INSERT INTO agenda_exhibitor_index VALUES ('101', '1');
INSERT INTO agenda_exhibitor_index VALUES ('105', '2');

CREATE TABLE agenda_media_index (sessionid TEXT, mediaid TEXT);
INSERT INTO agenda_media_index VALUES ('101', '1');
INSERT INTO agenda_media_index VALUES ('101', '3');
INSERT INTO agenda_media_index VALUES ('102', '2');
INSERT INTO agenda_media_index VALUES ('102', '4');
INSERT INTO agenda_media_index VALUES ('104', '5');
INSERT INTO agenda_media_index VALUES ('104', '6');
INSERT INTO agenda_media_index VALUES ('104', '7');
INSERT INTO agenda_media_index VALUES ('105', '8');
INSERT INTO agenda_media_index VALUES ('105', '9');

CREATE TABLE agenda_speaker_index (sessionid TEXT, personid TEXT);
INSERT INTO agenda_speaker_index VALUES ('101', '3001');
INSERT INTO agenda_speaker_index VALUES ('102', '3002');
INSERT INTO agenda_speaker_index VALUES ('102', '3003');
INSERT INTO agenda_speaker_index VALUES ('103', '3003');
INSERT INTO agenda_speaker_index VALUES ('104', '3001');
INSERT INTO agenda_speaker_index VALUES ('105', '3002');
INSERT INTO agenda_speaker_index VALUES ('106', '3002');
-- A member (members.personid) in a session: the member's page lists it; the session page shows
-- only the speakers found in the speakers table.
INSERT INTO agenda_speaker_index VALUES ('106', '4001');

CREATE TABLE agenda_metadata1_index (sessionid TEXT, metaid1 TEXT);
INSERT INTO agenda_metadata1_index VALUES ('101', 'Process');
INSERT INTO agenda_metadata1_index VALUES ('102', 'Mobile');
INSERT INTO agenda_metadata1_index VALUES ('103', 'Mobile');
INSERT INTO agenda_metadata1_index VALUES ('104', 'Process');
INSERT INTO agenda_metadata1_index VALUES ('105', 'Mobile');
INSERT INTO agenda_metadata1_index VALUES ('106', 'Web');
INSERT INTO agenda_metadata1_index VALUES ('107', 'Web');

CREATE TABLE agenda_metadata2_index (sessionid TEXT, metaid2 TEXT);
INSERT INTO agenda_metadata2_index VALUES ('101', 'Beginner');
INSERT INTO agenda_metadata2_index VALUES ('102', 'Advanced');
INSERT INTO agenda_metadata2_index VALUES ('105', 'Beginner');

-- Speakers and members share one shape.
CREATE TABLE speakers (personid TEXT PRIMARY KEY, firstname TEXT, lastname TEXT, title TEXT,
	org TEXT, email TEXT, url TEXT, img TEXT, description TEXT);
INSERT INTO speakers VALUES ('3001', 'Ada', 'Lovelace', 'Chief Scientist', 'Acme Software', 'ada@acme.example', 'http://127.0.0.1:8765/web/page.html', '', 'Writes programs for engines that do not exist yet.');
INSERT INTO speakers VALUES ('3002', 'Grace', 'Hopper', 'Rear Admiral', 'Globex Tools', 'grace@globex.example', 'http://127.0.0.1:8765/web/page.html', '', 'Made computers speak English.');
INSERT INTO speakers VALUES ('3003', 'Alan', 'Turing', 'Researcher', 'Acme Software', 'alan@acme.example', '', '', 'Asks whether machines can think.');

CREATE TABLE speakers_media_index (personid TEXT, mediaid TEXT);
INSERT INTO speakers_media_index VALUES ('3001', '1');
INSERT INTO speakers_media_index VALUES ('3002', '2');

CREATE TABLE speakers_metadata1_index (personid TEXT, metaid1 TEXT);
INSERT INTO speakers_metadata1_index VALUES ('3001', 'Process');
INSERT INTO speakers_metadata1_index VALUES ('3002', 'Mobile');
INSERT INTO speakers_metadata1_index VALUES ('3003', 'Mobile');

CREATE TABLE speakers_metadata2_index (personid TEXT, metaid2 TEXT);
INSERT INTO speakers_metadata2_index VALUES ('3001', 'Keynote');
INSERT INTO speakers_metadata2_index VALUES ('3002', 'Workshop');

CREATE TABLE members (personid TEXT PRIMARY KEY, firstname TEXT, lastname TEXT, title TEXT,
	org TEXT, email TEXT, url TEXT, img TEXT, description TEXT);
INSERT INTO members VALUES ('4001', 'Alice', 'Liddell', 'Tester', 'Wonderland Labs', 'alice@wonderland.example', '', '', 'Follows rabbits into holes.');
INSERT INTO members VALUES ('4002', 'Bob', 'Builder', 'Engineer', 'Globex Tools', 'bob@globex.example', '', '', 'Can we fix it? Yes we can.');

CREATE TABLE members_media_index (personid TEXT, mediaid TEXT);
INSERT INTO members_media_index VALUES ('4002', '4');

CREATE TABLE members_metadata1_index (personid TEXT, metaid1 TEXT);
INSERT INTO members_metadata1_index VALUES ('4001', 'Mobile');
INSERT INTO members_metadata1_index VALUES ('4002', 'Web');

CREATE TABLE members_metadata2_index (personid TEXT, metaid2 TEXT);
INSERT INTO members_metadata2_index VALUES ('4001', 'Beginner');

-- Media is read by column index: 0 dbid, 1 mediaid, 2 name, 3 start, 4 stop, 5 description,
-- 6 mediatype, 7 url, 8 img, 9 icon, 10 author, 11 ordering (10 and 11 unused), 12 color,
-- 13 width, 14 height.
CREATE TABLE media (dbid INTEGER, mediaid TEXT PRIMARY KEY, name TEXT, start TEXT, stop TEXT,
	description TEXT, mediatype TEXT, url TEXT, img TEXT, icon TEXT, author TEXT, ordering TEXT,
	color TEXT, width TEXT, height TEXT);
INSERT INTO media VALUES (1, '1', 'Keynote Slides', '2012-10-25 09:00:00', '2012-10-25 10:00:00', 'Slides of the opening keynote.', 'xpub', 'http://127.0.0.1:8765/doc/clients/norbera/swe2012/media/test.xpub', '', '', 'Ada Lovelace', '1', '#336699', '320', '240');
INSERT INTO media VALUES (2, '2', 'Workshop Handout', '2012-10-25 10:30:00', '2012-10-25 12:00:00', 'Exercises for the testing workshop.', 'pdf', 'http://127.0.0.1:8765/secure/handout.pdf', '', '', 'Grace Hopper', '2', '#336699', '0', '0');
INSERT INTO media VALUES (3, '3', 'Keynote Video', '2012-10-25 09:00:00', '2012-10-25 10:00:00', 'The opening keynote on video.', 'youtube', 'http://www.youtube.com/watch?v=swe2012k1', '', '', 'Ada Lovelace', '3', '#993333', '0', '0');
INSERT INTO media VALUES (4, '4', 'Workshop Notes', '2012-10-25 10:30:00', '2012-10-25 12:00:00', 'Notes on a web page.', 'html', 'http://127.0.0.1:8765/web/notes.html', '', '', '', '4', '#336699', '0', '0');
INSERT INTO media VALUES (5, '5', 'Program Overview', '2012-10-26 16:00:00', '2012-10-26 17:00:00', 'A page kept for reading offline.', 'cache/html', 'http://127.0.0.1:8765/web/page.html', '', '', '', '5', '#336699', '0', '0');
INSERT INTO media VALUES (6, '6', 'Buy the Recording', '2012-10-26 16:00:00', '2012-10-26 17:00:00', 'Opens in the browser.', 'ext/html', 'http://127.0.0.1:8765/web/page.html', '', '', '', '6', '#339933', '0', '0');
INSERT INTO media VALUES (7, '7', 'Session Recording', '2012-10-26 16:00:00', '2012-10-26 17:00:00', 'Video of the closing keynote.', 'video', 'http://127.0.0.1:8765/web/recording.mp4', '', '', '', '7', '#993333', '0', '0');
INSERT INTO media VALUES (8, '8', 'Recommended Book', '2012-10-26 09:00:00', '2012-10-26 10:30:00', 'The book behind the workshop.', 'amazon', 'http://www.amazon.example/dp/0000000001', '', 'http://127.0.0.1:8765/doc/clients/norbera/swe2012/event_static_images/icon_large.png', '', '8', '#996633', '0', '0');
INSERT INTO media VALUES (9, '9', 'Conference Proceedings', '2012-10-26 09:00:00', '2012-10-26 10:30:00', 'All papers of the conference.', 'book', 'http://127.0.0.1:8765/web/page.html', '', 'http://127.0.0.1:8765/doc/clients/norbera/swe2012/event_static_images/icon_large.png', '', '9', '#996633', '0', '0');
INSERT INTO media VALUES (10, '10', 'Session Evaluation', '2012-10-26 17:00:00', '2012-10-26 18:00:00', 'Rate the sessions you attended.', 'int/html', 'http://127.0.0.1:8765/web/page.html', '', '', '', '10', '#336699', '0', '0');
INSERT INTO media VALUES (11, '11', 'Room Change', '2012-10-26 09:00:00', '2012-10-26 18:00:00', 'The testing workshop moves to room B.', 'message', '', '', '', '', '11', '#2471a3', '0', '0');

CREATE TABLE media_metadata1_index (mediaid TEXT, metaid1 TEXT);
INSERT INTO media_metadata1_index VALUES ('1', 'Process');
INSERT INTO media_metadata1_index VALUES ('2', 'Mobile');
INSERT INTO media_metadata1_index VALUES ('4', 'Mobile');

CREATE TABLE media_metadata2_index (mediaid TEXT, metaid2 TEXT);
INSERT INTO media_metadata2_index VALUES ('1', 'Slides');
INSERT INTO media_metadata2_index VALUES ('2', 'Handout');

-- Exhibitors; type is the exhibitor category name of exhcategories_0.xml.
CREATE TABLE exhibitors (id TEXT PRIMARY KEY, title TEXT, description TEXT, type TEXT, img TEXT,
	loc TEXT, email TEXT, url TEXT, metaid1 TEXT, metaid2 TEXT, metaid3 TEXT, metaid4 TEXT);
INSERT INTO exhibitors VALUES ('1', 'Acme Software', 'Tools for every kind of engineer.', 'Gold', '', 'Expo Hall', 'info@acme.example', 'http://127.0.0.1:8765/web/page.html', 'Mobile', 'Tools', 'Booth', 'Europe');
INSERT INTO exhibitors VALUES ('2', 'Globex Tools', 'Build servers and more.', 'Silver', '', 'Expo Hall', 'sales@globex.example', 'http://127.0.0.1:8765/web/page.html', 'Web', 'Services', 'Table', 'America');

-- Organisations of sessions (agenda_exhibitor_index.orgid); same ids as the exhibitors.
CREATE TABLE org (id TEXT PRIMARY KEY, title TEXT, description TEXT, img TEXT, loc TEXT,
	email TEXT, url TEXT);
INSERT INTO org VALUES ('1', 'Acme Software', 'Tools for every kind of engineer.', '', 'Expo Hall', 'info@acme.example', 'http://127.0.0.1:8765/web/page.html');
INSERT INTO org VALUES ('2', 'Globex Tools', 'Build servers and more.', '', 'Expo Hall', 'sales@globex.example', 'http://127.0.0.1:8765/web/page.html');

-- Locations: map is the map file name (Map@s of maps_0.xml), x/y the pin in map pixels.
CREATE TABLE maps (location TEXT PRIMARY KEY, map TEXT, x TEXT, y TEXT);
INSERT INTO maps VALUES ('Room A', 'hall.png', '60', '70');
INSERT INTO maps VALUES ('Room B', 'hall.png', '190', '70');
INSERT INTO maps VALUES ('Expo Hall', 'hall.png', '128', '190');

CREATE TABLE mapfiles (map TEXT PRIMARY KEY, width TEXT, height TEXT);
INSERT INTO mapfiles VALUES ('hall.png', '256', '256');

-- Legacy education tables, read by column index; column 0 is internal, key _id.
CREATE TABLE course (dbid INTEGER, _id TEXT PRIMARY KEY, coursenum TEXT, org TEXT, title TEXT,
	description TEXT, creditmin TEXT, creditmax TEXT, active TEXT, category TEXT, level TEXT,
	period TEXT);
INSERT INTO course VALUES (1, '501', 'CS101', 'Acme Software', 'Introduction to Programming', 'Variables, loops and functions.', '3', '3', '1', 'Computing', 'ugrad', 'S');
INSERT INTO course VALUES (2, '502', 'CS510', 'Globex Tools', 'Software Testing', 'Planning and automating tests.', '2', '4', '1', 'Engineering', 'grad', 'Q');
INSERT INTO course VALUES (3, '503', 'DS200', 'Initech Academy', 'Data Structures', 'Lists, trees and graphs.', '3', '3', '1', 'Computing', 'ugrad', 'S');

CREATE TABLE course_category_index (_id TEXT, categoryid TEXT);
INSERT INTO course_category_index VALUES ('501', 'Computing');
INSERT INTO course_category_index VALUES ('502', 'Engineering');
INSERT INTO course_category_index VALUES ('503', 'Computing');

CREATE TABLE course_metadata1_index (_id TEXT, metadata1 TEXT);
INSERT INTO course_metadata1_index VALUES ('501', 'ugrad');
INSERT INTO course_metadata1_index VALUES ('502', 'grad');
INSERT INTO course_metadata1_index VALUES ('503', 'ugrad');

CREATE TABLE course_metadata2_index (_id TEXT, metadata2 TEXT);
INSERT INTO course_metadata2_index VALUES ('501', 'Online');
INSERT INTO course_metadata2_index VALUES ('502', 'Campus');
INSERT INTO course_metadata2_index VALUES ('503', 'Campus');

-- courseid is the course's coursenum: CourseDetailActivity looks a course's sections up by it.
CREATE TABLE section (dbid INTEGER, _id TEXT PRIMARY KEY, sectnum TEXT, courseid TEXT, title TEXT,
	location TEXT, year TEXT, term TEXT, org TEXT, description TEXT, start TEXT, stop TEXT,
	reg_start TEXT, reg_stop TEXT, users TEXT, url TEXT, email TEXT, fees TEXT, active TEXT);
INSERT INTO section VALUES (1, '601', '01', 'CS101', 'Introduction to Programming - Evening', 'Room A', '2012', 'Fall', 'Acme Software', 'Two evenings a week.', '2012-09-10', '2012-12-14', '2012-08-01', '2012-09-07', '25', 'http://127.0.0.1:8765/web/page.html', 'courses@acme.example', '300', '1');
INSERT INTO section VALUES (2, '602', '01', 'CS510', 'Software Testing - Online', 'Online', '2012', 'Fall', 'Globex Tools', 'Self paced.', '2012-09-17', '2012-12-07', '2012-08-15', '2012-09-14', '40', 'http://127.0.0.1:8765/web/page.html', 'courses@globex.example', '450', '1');
INSERT INTO section VALUES (3, '603', '02', 'CS101', 'Introduction to Programming - Weekend', 'Room B', '2013', 'Spring', 'Acme Software', 'Saturday mornings.', '2013-01-12', '2013-04-27', '2012-12-01', '2013-01-10', '20', 'http://127.0.0.1:8765/web/page.html', 'courses@acme.example', '100/200/300', '1');

CREATE TABLE section_metadata1_index (_id TEXT, metadata1 TEXT);
INSERT INTO section_metadata1_index VALUES ('601', 'ugrad');
INSERT INTO section_metadata1_index VALUES ('602', 'grad');
INSERT INTO section_metadata1_index VALUES ('603', 'ugrad');

CREATE TABLE section_metadata2_index (_id TEXT, metadata2 TEXT);
INSERT INTO section_metadata2_index VALUES ('601', 'Campus');
INSERT INTO section_metadata2_index VALUES ('602', 'Online');

CREATE TABLE section_speakers_index (_id TEXT, speakerid TEXT);
INSERT INTO section_speakers_index VALUES ('601', '3003');
INSERT INTO section_speakers_index VALUES ('602', '3002');

CREATE TABLE degree (dbid INTEGER, _id TEXT PRIMARY KEY, title TEXT, org TEXT, subject TEXT,
	level TEXT, description TEXT, dept TEXT, contact TEXT, city TEXT, email TEXT, url TEXT,
	img TEXT, active TEXT, metadata1 TEXT);
INSERT INTO degree VALUES (1, '42', 'Bachelor of Software Engineering', 'Acme Software', 'Computing', 'Undergraduate', 'Four years of building software.', 'Engineering', 'Ada Lovelace', 'London', 'degrees@acme.example', 'http://127.0.0.1:8765/web/page.html', '', '1', 'web');
INSERT INTO degree VALUES (2, '43', 'Master of Testing', 'Globex Tools', 'Engineering', 'Graduate', 'Two years on quality.', 'Quality', 'Grace Hopper', 'Boston', 'degrees@globex.example', 'http://127.0.0.1:8765/web/page.html', '', '1', 'web,video');
INSERT INTO degree VALUES (3, '44', 'Certificate in Data Science', 'Initech Academy', 'Computing', 'Certificate', 'One year of data analysis.', 'Data', 'Alan Turing', 'Manchester', 'degrees@initech.example', 'www.initech.example/degrees', '', '1', 'video');

CREATE TABLE degree_metadata1_index (_id TEXT, metadata1 TEXT);
INSERT INTO degree_metadata1_index VALUES ('42', 'web');
INSERT INTO degree_metadata1_index VALUES ('43', 'video');
INSERT INTO degree_metadata1_index VALUES ('44', 'video');

-- K12 courses: 10 and 11 are not read.
CREATE TABLE k12 (dbid INTEGER, _id TEXT PRIMARY KEY, emis_id TEXT, course_title TEXT,
	cp_name TEXT, hs_platform TEXT, description TEXT, resources TEXT,
	additional_required_resources_sw TEXT, prereqs TEXT, grade_level TEXT, credits_high TEXT,
	calendar_type TEXT, course_type TEXT, credits_low TEXT, course_cost TEXT,
	alignment_file TEXT, syllabus_file TEXT);
INSERT INTO k12 VALUES (1, '701', 'Mathematics', 'Algebra I', 'Acme Software', 'Web', 'Equations and functions.', 'Textbook', 'None', 'None', '9', '1', 'FALL,SPRING', 'Core', '1', '250', 'algebra_alignment.pdf', 'algebra_syllabus.pdf');
INSERT INTO k12 VALUES (2, '702', 'Computer Science', 'Programming Basics', 'Globex Tools', 'Web', 'First steps in code.', 'Laptop', 'Editor', 'Algebra I', '10', '1', 'SUMMER', 'Elective', '0.5', '150', 'prog_alignment.pdf', 'prog_syllabus.pdf');
INSERT INTO k12 VALUES (3, '703', 'Mathematics', 'Geometry', 'Initech Academy', 'Blended', 'Shapes, proofs and space.', 'Compass', 'None', 'Algebra I', '10', '1', 'FALL', 'Core', '1', '200', 'geometry_alignment.pdf', 'geometry_syllabus.pdf');

COMMIT;
